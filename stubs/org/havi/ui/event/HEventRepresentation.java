// Stand-in for the Blu-ray player's platform (HAVi): how a remote key is shown; null colour for a
// key without one.
package org.havi.ui.event;

import java.awt.Color;

public class HEventRepresentation {
    private final Color color;

    HEventRepresentation(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
