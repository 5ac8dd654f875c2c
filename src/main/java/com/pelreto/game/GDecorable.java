package com.pelreto.game;

import com.pelreto.cedp.Canvas;

/**
* Something that draws decorations onto a canvas.
**/
public interface GDecorable {

  /**
   * Called with the canvas to draw on; the canvas's own drawing and flushing rules apply.
   */
  public void decorate(final Canvas canvas);

}
