// Stand-in for the Blu-ray player's platform (HAVi): an area in fractions of the screen.
package org.havi.ui;

public class HScreenRectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public HScreenRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
