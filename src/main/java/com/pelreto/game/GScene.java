/*
 * Scene lifecycle as `GModule` drives it: `open` once, `show`, then `update` and `render` once per
 * frame on the module thread, and finally `hide` and `close` on shutdown. The short `render`
 * overloads default to no clear and a flush.
 */
package com.pelreto.game;

import com.pelreto.cedp.ActionQueue;
import com.pelreto.cedp.Canvas;

import java.io.IOException;

public abstract class GScene
{
    public abstract void open() throws IOException;
    public void show(Canvas canvas) {}
    public void update(ActionQueue actionQueue) {}
    public final void render(Canvas canvas)
    {
        render(canvas, false, true);
    }
    public final void render(Canvas canvas,  boolean clear)
    {
        render(canvas, clear, true);
    }
    public abstract void render(Canvas canvas, boolean clear, boolean flush);
    public void hide(Canvas canvas) {}
    public abstract void close();
}
