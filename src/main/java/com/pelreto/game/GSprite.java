/*
 * Named object that can be ticked and decorated, with all three hooks doing nothing here. Its id
 * is required and non-null, so equality, hash and string form can all use it without a null check.
 */
package com.pelreto.game;

import com.pelreto.cedp.Canvas;

public class GSprite extends GObject implements GDecorable, GTickable
{
    public final String id;
    
    public GSprite(String spriteid) throws IllegalArgumentException
    {
        if(spriteid == null) throw new IllegalArgumentException();
        id = spriteid;
    }

    public void reset() {}

    public void tick() {}

    public void decorate(Canvas canvas) {}

    public boolean equals(Object obj)
    {
        if(obj instanceof GSprite)
        {
            GSprite otherObj = (GSprite)obj;
            return id.equals(otherObj.id);
        } else return false;
    }

    public int hashCode()
    {
        return id.hashCode();
    }

    public String toString()
    {
        return id;
    }

}
