// Stand-in for the Blu-ray player's platform (HAVi): a point in fractions of the screen.
package org.havi.ui;

public class HScreenPoint {
    public float x;
    public float y;

    public HScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
