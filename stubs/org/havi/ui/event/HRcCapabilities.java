// Stand-in for the Blu-ray player's platform (HAVi): the remote's colour keys, 403 to 406 being
// red, green, yellow and blue.
package org.havi.ui.event;

import java.awt.Color;

public class HRcCapabilities {
    private static final Color[] colors = { Color.red, Color.green, Color.yellow, Color.blue };

    public static HEventRepresentation getRepresentation(int keyCode) {
        int index = keyCode - 403;
        return new HEventRepresentation(index >= 0 && index < colors.length ? colors[index] : null);
    }
}
