package com.pelreto.game;

import com.pelreto.cedp.ActionQueue;
import com.pelreto.cedp.Canvas;

import java.io.IOException;

/**
 * A screen driven by GModule: open once, show, then update and render every frame, then hide and
 * close.
 */
public abstract class GScene
{
    public abstract void open() throws IOException;
    public void show(Canvas canvas) {}
    public void update(ActionQueue actionQueue) {}
    /**
     * Note the two-argument overload passes clear into the flush position, with clear fixed to
     * true.
     */
    public final void render(Canvas canvas)
    {
        render(canvas, false, true);
    }
    public final void render(Canvas canvas,  boolean clear)
    {
        render(canvas, clear, true);
    }
    public abstract void render(Canvas canvas, boolean flush, boolean clear);
    public void hide(Canvas canvas) {}
    public abstract void close();
}
