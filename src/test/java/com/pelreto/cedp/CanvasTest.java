/*
 * Draws on the Canvas of a test Screen and reads its pixels back, first in world coordinates with
 * the origin at the centre and y up, then as copied to the 1920 by 1080 screen by the flush calls.
 */
package com.pelreto.cedp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CanvasTest {
    private Screen screen;
    private Canvas canvas;

    @BeforeEach
    void open() throws Exception {
        screen = new Screen();
        canvas = screen.canvas;
    }

    @AfterEach
    void close() {
        screen.close();
    }

    @Test
    void drawsInWorldCoordinatesWithYUp() {
        canvas.drawRectangle(200, 100, 40, 20, ARGB.RED, 1.0f);
        // A 40 by 20 rectangle at 200, 100 is centred there, covering x 180 to 220 and y 90 to
        // 110, so 182, 108 is inside and 200, 115 is not.
        assertEquals(0xFF0000, screen.pixel(200, 100));
        assertEquals(0xFF0000, screen.pixel(182, 108));
        assertEquals(0x000000, screen.pixel(200, 115));
        assertEquals(0x000000, screen.pixel(200, -100));

        canvas.setOrientation(Graphical.UPPERLEFT);
        // With the upper-left anchor the 10 by 10 square runs right and down from -300, 200, so
        // 195 is inside and 205 above it.
        canvas.drawRectangle(-300, 200, 10, 10, ARGB.BLUE, 1.0f);
        assertEquals(0x0000FF, screen.pixel(-295, 195));
        assertEquals(0x000000, screen.pixel(-295, 205));
        canvas.setOrientation(Graphical.CENTERED);

        canvas.drawPolygon(new Polygon(new int[] { 0, 40, 40, 0 }, new int[] { -200, -200, -240, -240 }),
                ARGB.GREEN, 1.0f);
        assertEquals(0x00FF00, screen.pixel(20, -220));
        assertEquals(0x000000, screen.pixel(-480, 160));
        canvas.drawCircle(-200, -200, 50, ARGB.WHITE, 1.0f);
        assertEquals(0xFFFFFF, screen.pixel(-200, -200));
        // The point 23 off in both axes is about 32.5 from the centre, so black there shows the 50
        // acting as a width, reaching only 25.
        assertEquals(0x000000, screen.pixel(-223, -177));
        canvas.drawFrame(300, -300, 40, 40, 2, ARGB.YELLOW, 1.0f);
        // The 40-wide frame centred at 300 has edges at 280 and 320; with thickness 2, x 281 is on
        // the line while the centre stays empty.
        assertEquals(0xFFFF00, screen.pixel(300 - 19, -300));
        assertEquals(0x000000, screen.pixel(300, -300));

        canvas.clip(50, 50, 100, 100);
        Rectangle clip = new Rectangle();
        canvas.getClip(clip);
        // The clip comes back exactly as set.
        assertEquals("50,50 100x100", clip.x + "," + clip.y + " " + clip.w + "x" + clip.h);
        assertFalse(clip.equals(null));
        canvas.clip(clip);
        canvas.drawRectangle(0, 0, 400, 400, ARGB.CYAN, 1.0f);
        // The clip spans 0 to 100 around the centred 50, 50, so 45, 45 turns cyan while -5, 45 and
        // the earlier red at 200, 100 stay untouched.
        assertEquals(0x00FFFF, screen.pixel(45, 45));
        assertEquals(0x000000, screen.pixel(-5, 45));
        assertEquals(0xFF0000, screen.pixel(200, 100));
        canvas.clear(0, 0, 20, 20);
        assertEquals(0x000000, screen.pixel(0, 0));

        int fontHeight = canvas.getFontHeight();
        // Setting the current font again must not change the height.
        canvas.setFont(canvas.getFont());
        assertEquals(fontHeight, canvas.getFontHeight());
    }

    @Test
    void flushCopiesOnlyTheDirtyAreasToTheScreen() {
        canvas.drawRectangle(-400, 0, 100, 100, ARGB.RED, 1.0f);
        canvas.flush();
        // Screen coordinates have their origin at the top-left: world 0, 0 maps to 960, 540.
        assertEquals(0xFF0000, screen.screen(960 - 400, 540));

        canvas.drawRectangle(400, 0, 100, 100, ARGB.BLUE, 1.0f);
        // A 10 by 10 flush at the origin does not reach the blue square at x 400, so the screen
        // stays black there until flushAll.
        canvas.flush(0, 0, 10, 10);
        assertEquals(0x000000, screen.screen(960 + 400, 540));
        canvas.flushAll();
        assertEquals(0x0000FF, screen.screen(960 + 400, 540));
    }
}
