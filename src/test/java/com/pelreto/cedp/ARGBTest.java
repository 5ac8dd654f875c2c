/*
 * Checks how ARGB turns out-of-range channel values into a java.awt.Color and that equality
 * compares channels one by one.
 */
package com.pelreto.cedp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class ARGBTest {

    @Test
    void outOfRangeChannelsAreFoldedIntoTheColour() {
        // The expected red 10, green 44, blue 255 and alpha 124 pin down how these out-of-range
        // inputs are folded.
        ARGB argb = new ARGB(150, -10, 300, 255);
        assertEquals(10, argb.color.getRed());
        assertEquals(44, argb.color.getGreen());
        assertEquals(255, argb.color.getBlue());
        assertEquals(124, argb.color.getAlpha());
        assertEquals(255, ARGB.RED.color.getAlpha());
    }

    @Test
    void equalityKeepsTheChannelsApart() {
        // Both colours read 1, 23 and 12, 3 in a row, so equality that ran channels together
        // without a separator would call them equal.
        assertNotEquals(new ARGB(100, 1, 23, 4), new ARGB(100, 12, 3, 4));
        assertEquals(new ARGB(100, 1, 23, 4), new ARGB(100, 1, 23, 4));
    }
}
