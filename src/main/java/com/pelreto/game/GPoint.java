package com.pelreto.game;

/**
 * A position in world space; GPath and GTween step through these.
 */
public class GPoint extends GObject
{
    public GPoint() {}

    public GPoint(int px, int py, int pz)
    {
        super(px, py, pz);
    }

    /**
     * Copies the coordinates, so moving either point later leaves the other unchanged.
     */
    public GPoint(GPoint point)
    {
        this(point.x, point.y, point.z);
    }
}
