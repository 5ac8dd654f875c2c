package com.pelreto.bluray2;

import java.awt.Dimension;

/**
 * Size and display aspect (for example 16f/9f) of the video on the disc.
 */
public class BDXVideo {

  /**
   * The Dimension is kept, not copied, so a caller changing it changes this video too.
   */
  public final Dimension size;
  public final float aspect;

  public BDXVideo(Dimension size, float aspect) {
    this.size = size;
    this.aspect = aspect;
  }

  public String toString() {
    return "BDXVideo[" + size.width + "x" + size.height + " " + aspect + "]";
  }

}
