/*
 * Looks up named rectangular areas of a shared source image and draws them onto a canvas. The
 * `areas` map, keyed by area name, supplies each `GImageArea` rectangle. `width` and `height` read
 * an area's size, and each `draw` overload copies that rectangle from the image to a given canvas
 * position. Equality, hash and string form depend only on the map's name.
 */
package com.pelreto.game;

import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Drawable;
import com.pelreto.cedp.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GImageMap
{
    public final String name;
    /**
     * Keyed by area name, with `GImageArea` values; each `draw` reads it without copying the
     * rectangle.
     */
    public final Map areas = Collections.synchronizedMap(new HashMap());

    GImageMap(String mapName)
    {
        name = mapName;
    }
    
    /**
     * Returns 0 both for a null name and for a name with no area, so callers cannot tell a missing
     * area from an empty one.
     */
    public int width(String areaName)
    {
        int w = 0;
        if(areaName == null) return w;
        GImageArea imageArea = (GImageArea)areas.get(areaName);
        if(imageArea != null) w = imageArea.w;
        return w;
    }
    
    public int height(String areaName)
    {
        int h = 0;
        if(areaName == null) return h;
        GImageArea imageArea = (GImageArea)areas.get(areaName);
        if(imageArea != null) h = imageArea.h;
        return h;
    }

    public void draw(Drawable image, Canvas canvas, String areaName, int x, int y)
        throws IllegalArgumentException
    {
        draw(image, canvas, areaName, x, y, 1.0f, 1.0f);
    }

    public void draw(Drawable image, Canvas canvas, String areaName, int x, int y, float alpha)
        throws IllegalArgumentException
    {
        draw(image, canvas, areaName, x, y, alpha, 1.0f);
    }

    /**
     * The source rectangle is the area's x, y, w, h, and the destination is placed at x, y. Its
     * size is the area's size times scale, truncated by the int cast: a 100x40 area at scale 0.5
     * draws as 50x20, and at scale 0.333 as 33x13.
     */
    public void draw(Drawable image, Canvas canvas, String areaName, int x, int y, float alpha, float scale)
        throws IllegalArgumentException
    {
        if(image == null || areaName == null || canvas == null)
            throw new IllegalArgumentException();
        GImageArea imageArea = (GImageArea)areas.get(areaName);
        if(imageArea == null)
        {
            // A missing area draws nothing. The warning is skipped for the names "none" and the
            // empty string, and when verbose logging is off.
            if(Log.verbose() && !areaName.equals("none") && !areaName.equals("")) 
                Log.msg("WARNING: "+areaName+" not found in "+name);
            return;
        }
        int srctx = imageArea.x;
        int srcty = imageArea.y;
        int srcbx = imageArea.w;
        int srcby = imageArea.h;
        int dsttx = x;
        int dstty = y;
        int dstbx = imageArea.w;
        int dstby = imageArea.h;
        if(scale != 1.0f) {
            dstbx = (int)(imageArea.w * scale);
            dstby = (int)(imageArea.h * scale);
        }
        canvas.drawDrawable(image, srctx, srcty, srcbx, srcby, dsttx, dstty, dstbx, dstby, alpha, 1);
    }

    /**
     * Stretches the whole area to the caller's w by h, ignoring the area's own size for the
     * destination; scale is not applied here.
     */
    public void draw(Drawable image, Canvas canvas, String areaName, int x, int y, int w, int h, float alpha)
        throws IllegalArgumentException
    {
        if(image == null || areaName == null || canvas == null)
            throw new IllegalArgumentException();
        GImageArea imageArea = (GImageArea)areas.get(areaName);
        if(imageArea == null)
        {
            if(Log.verbose() && !areaName.equals("none") && !areaName.equals("")) 
                Log.msg("WARNING: "+areaName+" not found in "+name);
            return;
        }
        canvas.drawDrawable(image, imageArea.x, imageArea.y, imageArea.w, imageArea.h, x, y, w, h, alpha, 1);
    }
    
    /**
     * Two maps with the same name are equal whatever their areas hold, matching `hashCode`.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof GImageMap)
        {
            GImageMap otherObj = (GImageMap)obj;
            return name.equals(otherObj.name);
        } else return false;
    }

    public int hashCode()
    {
        return name.hashCode();
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("GImageMap[ ");
        sb.append(name);
        sb.append("]");
        return sb.toString();
    }
}
