/*
 * Named playback record with a reference string and a screen rectangle. It compares, tests
 * equality and hashes by id alone, and `compareTo` returns -999 for any object that is not a
 * playback.
 */
package com.pelreto.game;

public class GPlayback
{
    public final String id;
    public String reference;
    public int x;
    public int y;
    public int width;
    public int height;

    GPlayback(String pid)
    {
        id = pid;
    }
    
    public int compareTo(Object obj)
    {
        if(obj instanceof GPlayback)
        {
            GPlayback otherObj = (GPlayback)obj;
            return id.compareTo(otherObj.id);
        } else return -999;
    }
    
    public boolean equals(Object obj)
    {
        if(obj instanceof GPlayback)
        {
            GPlayback otherObj = (GPlayback)obj;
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
