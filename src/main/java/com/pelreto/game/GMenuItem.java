/*
 * A single menu entry, positioned through `GObject`, holding drawing, navigation and value
 * settings as public fields. Most of those fields are read and written directly by other code.
 * `GMenu` fills in the four neighbour links from the id fields and clears `dirty` and `hilited`
 * through `reset`. Identity and ordering depend only on the item id.
 */
package com.pelreto.game;

public class GMenuItem extends GObject implements Comparable
{
    public final String id;
    public int width;
    public int height;
    /**
     * Alpha, scale, area and font come in parallel sets named by the suffixes N, H, A, D and S. A
     * value is picked by matching the suffix across the four groups.
     */
    public float alphaN = 1.0f;
    public float alphaH = 1.0f;
    public float alphaA = 1.0f;
    public float alphaD = 1.0f;
    public float alphaS = 1.0f;
    public float scaleN = 1.0f;
    public float scaleH = 1.0f;
    public float scaleA = 1.0f;
    public float scaleD = 1.0f;
    public float scaleS = 1.0f;
    public float prevscale = 1.0f;
    public String areaN;
    public String areaH;
    public String areaA;
    public String areaD;
    public String areaS;
    public String cursor;
    public int cursorxoffset;
    public int cursoryoffset;
    /**
     * Resolved into `north`, `south`, `east` and `west` by `GMenu.setNeighbors`; an id with no
     * match resolves to this item.
     */
    public String idnorth;
    public String idsouth;
    public String ideast;
    public String idwest;
    public String idnorthALT;
    public String idsouthALT;
    public String ideastALT;
    public String idwestALT;
    /**
     * Null until `GMenu.setNeighbors` runs, then never null, because a missing neighbour becomes
     * the item itself.
     */
    public GMenuItem north;
    public GMenuItem south;
    public GMenuItem east;
    public GMenuItem west;
    /**
     * Set true and paired with `hilited` = false for every item by `GMenu.reset`.
     */
    public boolean dirty;
    public boolean hilited;
    public boolean activating;
    public boolean deactivating;
    public boolean selected;
    public boolean navigable = true;
    public boolean enabled = true;
    public boolean shared;

    public boolean checked;
    public String group;
    public String unit;
    public String reference;
    public String type;
    public Object userobject;
    public int min;
    public int max;
    public String fontN;
    public String fontH;
    public String fontA;
    public String fontD;
    public String fontS;
    public int justify;
    public int margin;
    public String text;
    
    public int mapindx = 0;
    public String extra;

    GMenuItem(String itemid)
    {
        id = itemid;
        // Repeats the `GObject` default explicitly for menu items.
        visible = true;
    }

    /**
     * Any non-item argument yields -999.
     */
    public int compareTo(Object obj)
    {
        if(obj instanceof GMenuItem)
        {
            GMenuItem otherObj = (GMenuItem)obj;
            return id.compareTo(otherObj.id);
        } else return -999;
    }
    
    public boolean equals(Object obj)
    {
        if(obj instanceof GMenuItem)
        {
            GMenuItem otherObj = (GMenuItem)obj;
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
