/*
 * Draws shapes, text and images into an off-screen buffer the size of a Display and copies only
 * the changed regions to that display. Callers give coordinates in a world space whose origin is
 * the screen centre and whose y grows upward. Private helpers convert these to buffer pixels,
 * treating x,y as the shape's centre when the orientation is CENTERED and as its upper-left corner
 * otherwise. The draw and clear methods save the composite, apply their alpha, paint, restore the
 * composite and record the touched screen rectangle in the dirty tracker. Before open, or after
 * close, the draw, clear and flush methods return without painting, and flush empties the tracker
 * once it has copied the recorded rectangles.
 */
package com.pelreto.cedp;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class Canvas implements Graphical 
{
    /**
     * Collects the screen-space rectangles painted since the last flush; flush copies only these
     * from the buffer to the display.
     */
    private final DirtyRectTracker dirty = new DirtyRectTracker(24);
    
    /**
     * Default font, installed into the buffer's graphics by open.
     */
    private Font font = new Font("Sans Serif", true, false, 48);
    
    private Display display;
    /**
     * buffer owns the off-screen image; bufferImage and graphics draw into it and are released by
     * close.
     */
    private Raster buffer;
    private BufferedImage bufferImage;
    private Graphics2D graphics;
    
    /**
     * Opacity used when flush copies to the display; only flushAll(float) changes it, and that
     * method sets it back to 1.0 afterwards.
     */
    private float alpha = 1.0f;
    private int width;
    private int height;
    /**
     * Starts as CENTERED, so x,y name the centre of what is drawn.
     */
    private int orientation = CENTERED;
    /**
     * Screen pixel of the world origin, half the display size: a 1920x1080 display gives 960,540.
     */
    private int centerX;
    private int centerY;
    
    /**
     * Flush statistics, reset by open and logged by close.
     */
    private int maxDirtyCount;
    private long flushCount;
    private long totalFlushMillis;
    /**
     * Reused AWT polygon for screen-space vertices, replaced by a larger one only when a polygon
     * has more points than it holds.
     */
    private java.awt.Polygon scratchPolygon = new java.awt.Polygon(new int[64], new int[64], 64);
    /**
     * Cycles 0, 1, 2 to alternate the debug outline colours between dirty rectangles.
     */
    private int debugColorPhase;
    /**
     * Composite saved by applyAlpha and put back by restoreComposite; it holds one value, so each
     * applyAlpha must be paired with its restoreComposite before the next applyAlpha.
     */
    private Composite savedComposite = AlphaComposite.Src; 
    
    
    public final void open(Display display) throws IOException, IllegalArgumentException
    {
       if (display == null)
            throw new IllegalArgumentException();
       
       // Releases any earlier buffer and graphics, so reopening does not keep the old ones.
       this.close();
       
       Log.openRaster();
        
       this.display = display;
 
       // The buffer matches the display size, so a buffer pixel and a display pixel share
       // coordinates, which flush relies on.
       width        = this.display.width();
       height       = this.display.height();
       buffer       = new Raster("canvas.buffer"); 
       buffer.open(width, height);
       bufferImage  = (BufferedImage)buffer.getAwtImage();
       
       // A null image ends open with an IOException and leaves graphics unset, so the drawing
       // calls do nothing.
       if (bufferImage == null)
           throw new IOException("unable to create buffer");
       
       graphics = bufferImage.createGraphics();
       graphics.setFont(font.awtFont);
       
       // Halving with a shift rounds down: an odd width of 1281 gives 640.
       centerX = width >> 1;
       centerY = height >> 1;
       
       maxDirtyCount = 0;
       flushCount = 0;
       totalFlushMillis = 0;
    }
    
    
    /**
     * Public form of the world-to-screen x mapping, with no orientation alignment.
     */
    public int asScreenXCoordinate(int x)
    {
        return x + this.centerX;
    }
    
    
    /**
     * Negates y because world y grows upward while screen rows grow downward: with centerY 540,
     * y=100 maps to row 440.
     */
    public int asScreenYCoordinate(int y)
    {
        return -y + this.centerY;
    }
    
        
    public final int getWidth()
    {
        return width;
    }
    

    public final int getHeight()
    {
        return height;
    }
    
    
    public final int getOrientation() 
    {
        return orientation;
    }


    /**
     * Any value other than CENTERED or UPPERLEFT is ignored, and the orientation stays as it was.
     */
    public final void setOrientation(int orientation) 
    {
        switch (orientation)
        {
        case CENTERED:
        case UPPERLEFT:
            this.orientation = orientation;
            break;
            
        default:
            break;
        }
    }

    
    /**
     * Erases a rectangle to transparent pixels with the Clear composite, so the alpha in force
     * does not matter.
     */
    public void clear(int x, int y, int w, int h) 
    {
        if (this.graphics == null)
            return;
        
        // Called only to save the current composite for restoreComposite; the Clear composite set
        // below replaces what it sets.
        applyAlpha(0.0f);
        
        // Example, CENTERED on a 1920x1080 display: x=100, w=50 gives left edge 100-25+960=1035;
        // y=100, h=40 gives top row 540-(100+20)=420.
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setComposite(AlphaComposite.Clear);
        this.graphics.fillRect(sx, sy, w, h);
        restoreComposite();

        // Records the erased area so the next flush copies the transparent pixels to the display.
        dirty.addDirty(sx, sy, w, h);
        
        if (CEDP.debug)
            drawMarker(x, y);
    }
    
    
    /**
     * Erases the polygon's interior; each vertex is mapped on its own, so the orientation does not
     * shift it.
     */
    public void clearPolygon(Polygon polygon) {
        if ((graphics == null) || (polygon == null)) {
            return;
        }
        applyAlpha(0.0f);

        // Compute bounding box in Cartesian space.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < polygon.npoints; i++) {
            int px = polygon.xx[i];
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);

            int py = polygon.yy[i];
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }

        // Bounding size in world units; the screen top-left comes from minX and maxY because y is
        // flipped. Vertices (0,0),(40,0),(0,30) give w=40, h=30 and top-left (960,510) on a
        // 1920x1080 display.
        int w = maxX - minX;
        int h = maxY - minY;

        int sx = screenX(minX);
        int sy = screenY(maxY);

        // Reuse scratchPolygon when it is large enough.
        if ((scratchPolygon == null) || (scratchPolygon.npoints < polygon.npoints)) {
            scratchPolygon = new java.awt.Polygon(new int[polygon.npoints], new int[polygon.npoints],
                    polygon.npoints);
        }

        // Sets the point count so the unused trailing slots of a larger reused array are ignored.
        scratchPolygon.npoints = polygon.npoints;
        for (int i = 0; i < polygon.npoints; i++) {
            int px = screenX(polygon.xx[i]);
            int py = screenY(polygon.yy[i]);

            scratchPolygon.xpoints[i] = px;
            scratchPolygon.ypoints[i] = py;
        }

        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillPolygon(scratchPolygon);
        restoreComposite();

        dirty.addDirty(sx, sy, w, h);

        if (CEDP.debug) {
            drawMarker(sx, sy);
        }
    }
    
    
    /**
     * A null rectangle leaves the clip unchanged.
     */
    public void clip(Rectangle rectangle)
    {
        if (rectangle == null)
            return;
        
        clip(rectangle.x, rectangle.y, rectangle.w, rectangle.h);
    }
    
    
    /**
     * Limits later painting to the given world rectangle, aligned by the current orientation in
     * the same way as the draw methods.
     */
    public void clip(int x, int y, int w, int h) 
    {
        if (this.graphics == null)
            return;
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setClip(sx, sy, w, h);

        // Also stores the same screen rectangle in the tracker's bounds field.
        dirty.bounds.x = sx;
        dirty.bounds.y = sy;
        dirty.bounds.w = w;
        dirty.bounds.h = h;
    }

    
    /**
     * Resets the rectangle to zero first, so a clip that is not an AWT Rectangle (or no clip) is
     * reported as empty. The clip is given in world coordinates for the current orientation, as
     * clip takes it.
     */
    public void getClip(Rectangle rectangle)
    {
        if (this.graphics == null || (rectangle == null))
            return;
        
        rectangle.x = 0;
        rectangle.y = 0;
        rectangle.w = 0;
        rectangle.h = 0;
        
        Shape s = this.graphics.getClip();
        if (s instanceof java.awt.Rectangle)
        {
          java.awt.Rectangle r = (java.awt.Rectangle)s;
          // Inverts the aligned mapping: screen (1035,420,50,40) becomes x=75, y=120, and then,
          // for CENTERED, the centre x=100, y=100.
          rectangle.x = r.x - this.centerX;
          rectangle.y = this.centerY - r.y;
          rectangle.w = r.width;
          rectangle.h = r.height;
          if (this.orientation == CENTERED)
          {
              rectangle.x += (r.width >> 1);
              rectangle.y -= (r.height >> 1);
          }
        }
    }
    
    
    public final Font getFont() 
    {
        return font;
    }
    
    
    /**
     * Ignored before open or after close, which keeps the stored font and the graphics font in
     * step.
     */
    public final void setFont(Font font) 
    {
        if (font == null)
            return;
        
        if (graphics == null)
            return;
        
        this.font = font;
        graphics.setFont(font.awtFont);
    }
    
    
    /**
     * Returns -1 when no graphics exist; otherwise gives the line height of the current font.
     */
    public int getFontHeight()
    {
        if (graphics == null)
            return -1;
        
        return graphics.getFontMetrics().getHeight();
    }
    
    
    /**
     * Returns -1 without graphics or text; otherwise gives the pixel width in the current font.
     */
    public int getTextWidth(String text)
    {
        if (graphics == null || (text == null))
            return -1;
        
        return graphics.getFontMetrics().stringWidth(text);
    }
 
    
    public int getTextWidth(char[] chars, int offset, int length)
    {
        if (graphics == null || (chars == null))
            return -1;
        
        return graphics.getFontMetrics().charsWidth(chars, offset, length);
    }


    /**
     * Fills a solid rectangle blended with the given alpha, which applyAlpha clamps to the range
     * 0..1.
     */
    public void drawRectangle(int x, int y, int w, int h,  ARGB color, float alpha) 
    {
        if (graphics == null || (color == null))
            return;
        
        applyAlpha(alpha);
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setColor(color.color);
        this.graphics.fillRect(sx, sy, w, h);
        restoreComposite();

        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }
    
    
    public void drawPolygon(Polygon polygon, ARGB color, float alpha) {
        if ((graphics == null) || (polygon == null) || (color == null)) {
            return;
        }
        applyAlpha(alpha);

        // Compute bounding box in Cartesian space.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < polygon.npoints; i++) {
            int px = polygon.xx[i];
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);

            int py = polygon.yy[i];
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }

        int w = maxX - minX;
        int h = maxY - minY;

        int sx = screenX(minX);
        int sy = screenY(maxY);

        // Reuse scratchPolygon when it is large enough.
        if ((scratchPolygon == null) || (scratchPolygon.npoints < polygon.npoints)) {
            scratchPolygon = new java.awt.Polygon(new int[polygon.npoints], new int[polygon.npoints],
                    polygon.npoints);
        }

        scratchPolygon.npoints = polygon.npoints;
        for (int i = 0; i < polygon.npoints; i++) {
            int px = screenX(polygon.xx[i]);
            int py = screenY(polygon.yy[i]);

            scratchPolygon.xpoints[i] = px;
            scratchPolygon.ypoints[i] = py;
        }

        graphics.setColor(color.color);
        graphics.fillPolygon(scratchPolygon);
        restoreComposite();

        dirty.addDirty(sx, sy, w, h);

        if (CEDP.debug) {
            drawMarker(sx, sy);
        }
    }

    
    /**
     * Draws strokeWidth nested one-pixel outlines, each inset one more pixel on every side, so the
     * frame grows inward from the rectangle's edge.
     */
    public void drawFrame(int x, int y, int w, int h, int strokeWidth, ARGB color, float alpha) 
    {
        if (graphics == null || (color == null))
            return;
        
        applyAlpha(alpha);
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setColor(color.color);
        
        int index = 1;
        int sub = 2;
        for (int i = 0; i < strokeWidth; i++)
        {
          // Example, w=10 and strokeWidth 2: an outline at offset 1 with width 8, then one at
          // offset 2 with width 6. A strokeWidth of 0 or less draws nothing but still marks the
          // area dirty.
          int dx = sx + index;
          int dy = sy + index;
          int dw = w - sub;
          int dh = h - sub;
          
          this.graphics.drawRect(dx, dy, dw, dh);

          index++;
          sub += 2;
        }

        restoreComposite();

        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }


    /**
     * Fills the circle inscribed in a diameter-sized square, which is placed like a rectangle.
     */
    public final void drawCircle(int x, int y, int diameter, ARGB color, float alpha) 
    {
        if (graphics == null || (color == null))
            return;
        
        applyAlpha(alpha);
        
        int w = diameter;
        int h = diameter;
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setColor(color.color);
        this.graphics.fillArc(sx, sy, w, h, 0, 360);
        restoreComposite();

        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }


    public final void drawText(String text, int x, int y, ARGB color, float alpha) 
    {
        if (graphics == null || (text == null) || (color == null))
            return;

        applyAlpha(alpha);
        
        // Measures the string in the current font so the alignment uses the string's real extent.
        int w = graphics.getFontMetrics().stringWidth(text);
        int h = graphics.getFontMetrics().getHeight();
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setColor(color.color);
        // drawString takes a baseline, so it is placed three quarters of the way down the line
        // box: h=56 gives baseline sy+42.
        this.graphics.drawString(text, sx, sy + h - (h >> 2));
        restoreComposite();

        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }
    
    
    public final void drawText(char[] chars, int index, int charCount, int x, int y, ARGB color, float alpha) 
    {
        if (graphics == null || (chars == null) || (color == null))
            return;

        // Clamps the count to the array length; index is passed through unchanged.
        if (charCount > chars.length)
            charCount = chars.length;
        
        applyAlpha(alpha);

        int w = graphics.getFontMetrics().charsWidth(chars, index, charCount);
        int h = graphics.getFontMetrics().getHeight();
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        this.graphics.setColor(color.color);
        this.graphics.drawChars(chars, index, charCount, sx, sy + h - (h >> 2));
        restoreComposite();
        
        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }
    
    
    /**
     * Scales the whole image into a width by height box; a Drawable that is neither an Image nor a
     * Raster has no AWT image and is skipped.
     */
    public final void drawDrawable(Drawable drawable, int x, int y, int width, int height, float alpha)
    {
        if (graphics == null || (drawable == null) || (toAwtImage(drawable) == null))
            return;
        
        applyAlpha(alpha);
        
        int sx = screenXAligned(x, width);
        int sy = screenYAligned(y, height);

        int sw = drawable.width();
        int sh = drawable.height();
        
        // The ten-argument drawImage maps the full source area 0..sw, 0..sh onto the destination
        // box, stretching it as needed.
        this.graphics.drawImage(toAwtImage(drawable), 
                                sx, sy, sx + width, sy + height, 
                                0, 0, sw, sh,
                                null);
        restoreComposite();
        
        dirty.addDirty(sx, sy, width, height);
    
        if (CEDP.debug)
            drawMarker(x, y);
        
    }
    
    
    /**
     * Draws at natural size, or through the sized overload when scale is positive and not 1.
     */
    public final void drawDrawable(Drawable drawable, int x, int y, float alpha, float scale) 
    {
        if (graphics == null || (drawable == null) || (toAwtImage(drawable) == null))
            return;

        applyAlpha(alpha);
        
        int w = drawable.width();
        int h = drawable.height();
        
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        if ((scale > 0) && (scale != 1.0f))
        {
            // Example: a 200x100 drawable at scale 0.5 is drawn as 100x50; the int casts drop any
            // fraction.
            float sw = w * scale;
            float sh = h * scale;
            
            // the sized overload applies the alpha itself
            restoreComposite();
            // The restore just above lets the nested call's applyAlpha save the composite from
            // before this method, not this method's alpha composite, since savedComposite holds
            // only one value.
            drawDrawable(drawable, x, y, (int)sw, (int)sh, alpha);
        }
        else
        {
            this.graphics.drawImage(toAwtImage(drawable), sx, sy, null);
        }
        
        restoreComposite();
        
        dirty.addDirty(sx, sy, w, h);
    
        if (CEDP.debug)
            drawMarker(x, y);
    }
    
    
    /**
     * Copies the source rectangle sx,sy,sw,sh of the drawable to the destination rectangle
     * dx,dy,dw,dh, scaling between them.
     */
    public final void drawDrawable(
                            Drawable drawable, 
                            int sx, int sy, int sw, int sh,
                            int dx, int dy, int dw, int dh, 
                            float alpha, 
                            int mode)
    {
        if (graphics == null || (drawable == null) || (toAwtImage(drawable) == null))
            return;
        
        applyAlpha(alpha);
        
        int srx = sx;
        int sry = sy;

        // Mode 0 reads the source as centred world coordinates measured from the canvas centre;
        // the orientation becomes CENTERED just for this conversion and is then put back. Any
        // other mode takes sx,sy as raw image pixels.
        if (mode == 0) 
        {
            int oldMode = this.getOrientation();

            this.setOrientation(CENTERED);
            srx = screenXAligned(sx, sw);
            sry = screenYAligned(sy, sh);
            this.setOrientation(oldMode);
        }
        
        int drx = screenXAligned(dx, dw);
        int dry = screenYAligned(dy, dh);

        this.graphics.drawImage(toAwtImage(drawable), 
                                drx, dry, drx + dw, dry + dh, 
                                srx, sry, srx + sw, sry + sh,
                                null);
        restoreComposite();
        
        dirty.addDirty(drx, dry, dw, dh);
    
        if (CEDP.debug)
            drawMarker(dx, dy);
    }
    

    /**
     * Converts x,y to the screen top-left of the region, then passes this canvas's buffer to
     * raster.drawDrawable as the drawable, with full alpha, mode 0 and the screen row negated.
     */
    public final void copy(Raster raster, int x, int y, int width, int height, int sx, int sy, int sw, int sh)
    {
       if (raster == null)
           return;
       
       int drx = screenXAligned(x, width);
       int dry = screenYAligned(y, height);
       
       raster.drawDrawable(this.buffer, drx, -dry, width, height, sx, sy, sw, sh, 1.0f, 0);
    }
    
    
    /**
     * Replaces any pending rectangles with the whole buffer and copies all of it to the display.
     */
    public final void flushAll() 
    {
        dirty.clearDirty();
        dirty.addDirty(0, 0, width, height);
        flush();
    }
    
    
    public final void flushAll(float alphaScale) 
    {
        // The remainder keeps the alpha below 1 and abs makes it non-negative: 0.25 stays 0.25 and
        // -1.25 gives 0.25.
        alpha = Math.abs(alphaScale % 1.0f);
        dirty.clearDirty();
        dirty.addDirty(0, 0, width, height);
        flush();
        // Set back so later flushes copy opaquely.
        alpha = 1.0f;
    }
    
    
    /**
     * Replaces any pending dirty rectangles with this one world rectangle, so only this rectangle
     * is copied.
     */
    public final void flush(int x, int y, int w, int h) 
    {
        int sx = screenXAligned(x, w);
        int sy = screenYAligned(y, h);
        
        dirty.clearDirty();
        dirty.addDirty(sx, sy, w, h);
        flush();
    }
    
    
    public final void flush() 
    {
        if ((bufferImage == null) || (display == null))
            return;

        long startMillis = System.currentTimeMillis();

        int displayWidth = display.width();
        int displayHeight = display.height();

        // Holds the display's lock while drawing into its graphics, so other code that
        // synchronizes on the display object does not interleave.
        synchronized (display) {
            Graphics2D graphics = display.getGraphics();

            // Resets the clip to the whole display so a clip left by other code cannot hide dirty
            // areas.
            graphics.setClip(0, 0, displayWidth, displayHeight);

            // Src replaces the display pixels with the buffer's, including their transparency;
            // with an alpha other than 1, SRC_OVER blends instead.
            graphics.setComposite(AlphaComposite.Src);
            if (alpha != 1.0f)
                graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                                 alpha));
            
            int dcount = 0;
            for (int dr = 0; dr < dirty.rects.length; dr++) 
            {                
                Rectangle dirty_r = dirty.rects[dr];
                // Skips empty slots and zero-size rectangles in the tracker's array.
                if ((dirty_r == null) || dirty_r.isZero())
                    continue;

                // Source and destination rectangles match because the buffer has the display's
                // size.
                graphics.drawImage(bufferImage,
                                   dirty_r.x,                   dirty_r.y,
                                   dirty_r.x + dirty_r.w,       dirty_r.y + dirty_r.h,
                                   dirty_r.x,                   dirty_r.y,
                                   dirty_r.x + dirty_r.w,       dirty_r.y + dirty_r.h,
                                   null);

                if (CEDP.debug) 
                {
                    // Debug outlines: two nested boxes in a colour that rotates orange, black,
                    // white across rectangles and flushes, drawn with the clip widened and then
                    // restored.
                    Shape oldClip = graphics.getClip();
                    graphics.setClip(0, 0, width, height);
                    switch (debugColorPhase) 
                    {
                    case 0:
                        graphics.setColor(Color.orange);
                        debugColorPhase = 1;
                        break;
                    case 1:
                        graphics.setColor(Color.black);
                        debugColorPhase = 2;
                        break;
                    case 2:
                        graphics.setColor(Color.white);
                        debugColorPhase = 0;
                    }

                    graphics.drawRect(dirty_r.x + 1, dirty_r.y + 1, dirty_r.w - 3, dirty_r.h - 3);
                    graphics.drawRect(dirty_r.x, dirty_r.y, dirty_r.w - 1, dirty_r.h - 1);
                    graphics.setClip(oldClip);
                }
                
                dcount++;
            }

            // Draws the log overlay last so it sits above the copied pixels.
            Log.drawOverlay(graphics);

            if (dcount > maxDirtyCount)
                maxDirtyCount = dcount;
        }

        // Syncs the toolkit's graphics state so the frame is pushed out before the timing stops.
        Toolkit.getDefaultToolkit().sync();
        // Emptied after copying, so the next flush sends only what is drawn after this point.
        dirty.clearDirty();

        long endMillis = System.currentTimeMillis();
        // Uses a millisecond clock, so a short flush adds 0; the average that close logs is an
        // integer division.
        totalFlushMillis += (endMillis - startMillis);
        flushCount++;
    }
    
    
    /**
     * Releases the graphics and buffer and logs the statistics; display is kept, and the draw
     * calls do nothing until open runs again.
     */
    public final void close()
    {
        Log.closeRaster();
        
        // Cleared so flush stops using the image.
        bufferImage = null;
        
        if (graphics != null)
        {
            graphics.dispose();
            graphics = null;
        }
        
        if (buffer != null)
        {
            buffer.close();
            buffer = null;
        }

        if (maxDirtyCount > 0)
            Log.msg("canvas: max dirty = " + maxDirtyCount);
        
        if (flushCount > 0)
            Log.msg("canvas: average flush ms = " + (totalFlushMillis / flushCount) );
    }
 
    
    /**
     * Sets the graphics font directly and leaves the font field unchanged.
     */
    private void applyFont(java.awt.Font font)
    {
      if ((graphics == null) || (font == null))
        return;
      
      graphics.setFont(font);
    }
    
    
    /**
     * Handles the source mode like the third drawDrawable overload but takes an AWT image
     * directly.
     */
    private void drawAwtImage(
                            java.awt.Image image, 
                            int sx, int sy, int sw, int sh,
                            int dx, int dy, int dw, int dh, 
                            float alpha, 
                            int mode)
    {
        if (graphics == null || image == null)
            return;
        
        applyAlpha(alpha);
        
        int srx = sx;
        int sry = sy;

        if (mode == 0) 
        {
            int oldMode = this.getOrientation();

            this.setOrientation(CENTERED);
            srx = screenXAligned(sx, sw);
            sry = screenYAligned(sy, sh);
            this.setOrientation(oldMode);
        }
        
        int drx = screenXAligned(dx, dw);
        int dry = screenYAligned(dy, dh);

        this.graphics.drawImage(image, 
                                drx, dry, drx + dw, dry + dh, 
                                srx, sry, srx + sw, sry + sh,
                                null);
        restoreComposite();
        
        dirty.addDirty(drx, dry, dw, dh);
    
        if (CEDP.debug)
            drawMarker(dx, dy);
    }
    
    
    /**
     * Saves the current composite, then sets SRC_OVER with a clamped alpha: below 0 gives 0
     * (invisible), 1 or more gives fully opaque, and values between pass through, so 0.5 paints at
     * half opacity.
     */
    private void applyAlpha(float alpha)
    {
        savedComposite = this.graphics.getComposite();
        
        if (alpha < 0.0f)
        {
          this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f));
        }
        else if (alpha >= 1.0f)
        {
          this.graphics.setComposite(AlphaComposite.SrcOver);
        }
        else
        {
          this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }
    }
    
    
    private void restoreComposite()
    {
      this.graphics.setComposite(savedComposite);
    }
    
    
    /**
     * Only an Image or a Raster yields an AWT image; any other Drawable yields null. The draw
     * methods call this twice, once to check and once to draw.
     */
    private static java.awt.Image toAwtImage(Drawable drawable)
    {
        java.awt.Image result = null;

        if (drawable != null)
        {
            if (drawable instanceof Image) result = ((Image)drawable).getAwtImage();

            if (drawable instanceof Raster) result = ((Raster)drawable).getAwtImage();
        }

        return result;
    }
    
    
    private int screenX(int wcX)
    {
      int srcX = wcX;
      
      return srcX + this.centerX;
    }
    
    
    /**
     * CENTERED subtracts half the width, rounded down by the shift, so wcX becomes the left edge:
     * w=51 subtracts 25.
     */
    private int screenXAligned(int wcX, int w)
    {
        int srcX = wcX;
        
        // wcX is the center (not top/left) coordinate
        if (this.orientation == CENTERED)
        {
            srcX = wcX - (w >> 1);
        }

        return srcX + this.centerX;
    }
    
    
    private int screenY(int wcY)
    {
      int srcY = -wcY;
      
      return srcY + this.centerY;
    }
    
    
    /**
     * CENTERED adds half the height before the flip, so the result is the top row: y=0 and h=40 on
     * a 1080-row display give 520.
     */
    private int screenYAligned(int wcY, int h)
    {
      int srcY = wcY;
    
      // wcY is the center (not top/left) coordinate
      if (this.orientation == CENTERED) 
      {
          srcY = wcY + (h >> 1);
      }

      return -srcY + this.centerY;
    }

    
    /**
     * Paints a red 10-pixel dot centred on a world point, ignoring the orientation. It marks
     * nothing dirty, so it shows only where a dirty rectangle covers it.
     */
    private void drawMarker(int wcX, int wcY)
    {
        graphics.setColor(ARGB.RED.color);

        int sx = wcX + centerX;
        int sy = -wcY + centerY;

        graphics.fillArc(sx - 5, sy - 5, 10, 10, 0, 360);
    }
}
