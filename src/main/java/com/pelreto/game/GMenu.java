/*
 * Holds one menu's items, playbacks and free-form properties, each in its own synchronized map
 * keyed by id. `setNeighbors` turns each item's neighbour ids into item links once the items are
 * loaded. `reset` clears highlight state before the menu is shown again. Default item and playback
 * are either set explicitly or picked lazily from the maps. Identity and ordering depend only on
 * the menu id.
 */
package com.pelreto.game;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GMenu implements Comparable
{
    public final Map playbacks = Collections.synchronizedMap(new HashMap());
    public final Map items = Collections.synchronizedMap(new HashMap());
    public final Map properties = Collections.synchronizedMap(new HashMap());
    final String id;
    private GPlayback defaultPlayback;
    private GMenuItem defaultItem;
    private boolean disabled;
    
    GMenu(String menuid)
    {
        id = menuid;
    }
    
    public String getID()
    {
        return id;
    }

    public boolean isDisabled()
    {
        return disabled;
    }
    
    public void setDisabled(boolean b)
    {
        disabled = b;
    }
    
    /**
     * When no default was set, the first value from HashMap iteration is cached as the default, so
     * which playback that is depends on hash order. Returns null while the map is empty.
     */
    public GPlayback getDefaultPlayback()
    {
        if(defaultPlayback == null && !playbacks.isEmpty())
        {
            try
            {
                defaultPlayback = (GPlayback)playbacks.values().iterator().next();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return defaultPlayback;
    }
    
    public void setDefaultPlayback(GPlayback p)
    {
        defaultPlayback = p;
    }
    
    /**
     * Unlike the playback case there is no emptiness check. An empty map makes `next()` throw, the
     * stack trace is printed and null is returned, and the lookup is retried on the next call.
     */
    public GMenuItem getDefaultItem()
    {
        if(defaultItem == null)
        {
            try
            {
                defaultItem = (GMenuItem)items.values().iterator().next();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return defaultItem;
    }

    public void setDefaultItem(GMenuItem item)
    {
        defaultItem = item;
    }
    
    /**
     * Must run after every item is in `items`. Each neighbour id that is null or has no matching
     * item links back to the item itself, so moving that way leaves the selection where it is.
     */
    public void setNeighbors()
    {
        try
        {
            Iterator iterator = items.values().iterator();
            while(iterator.hasNext())
            {
                GMenuItem mitem = (GMenuItem)iterator.next();
                mitem.north = (GMenuItem)items.get(mitem.idnorth);
                mitem.south = (GMenuItem)items.get(mitem.idsouth);
                mitem.east = (GMenuItem)items.get(mitem.ideast);
                mitem.west = (GMenuItem)items.get(mitem.idwest);
    
                if(mitem.north == null) mitem.north = mitem;
                if(mitem.south == null) mitem.south = mitem;
                if(mitem.east == null) mitem.east = mitem;
                if(mitem.west == null) mitem.west = mitem;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Marks every item for redraw and clears its highlight.
     */
    public void reset()
    {
        Iterator iterator = items.values().iterator();
        while(iterator.hasNext())
        {
            GMenuItem mitem = (GMenuItem)iterator.next();
            mitem.dirty = true;
            mitem.hilited = false;
        }
    }

    /**
     * Any non-menu argument yields -999 rather than an exception.
     */
    public int compareTo(Object obj)
    {
        if(obj instanceof GMenu)
        {
            GMenu otherObj = (GMenu)obj;
            return id.compareTo(otherObj.id);
        } else return -999;
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof GMenu)
        {
            GMenu otherObj = (GMenu)obj;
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
