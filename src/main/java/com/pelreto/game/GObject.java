/*
 * Base for drawable game objects: a parent link, position with depth, colour, alpha, scale and
 * visibility, all public with defaults set here. The three-argument constructor sets only x, y and
 * z.
 */
package com.pelreto.game;

import com.pelreto.cedp.ARGB;

public class GObject
{
    // mandatory vars
    public GObject parent = null;
    public int x = 0;
    public int y = 0;
    public int z = 0;
    // optional vars
    public ARGB argb = ARGB.BLACK;
    public float alpha = 1.0f;
    public float scale = 1.0f;
    // utility vars
    public boolean visible=true;
    
    public GObject() {}
    
    public GObject(int px, int py, int pz)
    {
        x = px;
        y = py;
        z = pz;
    }

}
