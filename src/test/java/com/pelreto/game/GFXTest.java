/*
 * Runs the GFX transitions on a live Screen canvas and checks both the canvas buffer and the
 * physical display. blockWipe should turn every probe orange, fadeOut should bring every probe
 * close to black, and blockDraw should cover the canvas with an image centred on the point given.
 * The screen is closed in finally, so a failed assertion still releases the display.
 */
package com.pelreto.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.Image;
import com.pelreto.cedp.Screen;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GFXTest {

    @Test
    void transitionsEndWithTheWholeScreenChanged(@TempDir File dir) throws Exception {
        Screen screen = new Screen();
        try {
            // World coordinates: two points near opposite corners of a 1920×1080 canvas, the
            // centre, and one interior point.
            int[][] probes = { { -955, 535 }, { 0, 0 }, { 955, -535 }, { 300, -200 } };
            GFX.setBlockWipeColor(ARGB.ORANGE);
            GFX.blockWipe(screen.canvas);
            for (int i = 0; i < probes.length; i++)
                assertEquals(0xEB9119, screen.pixel(probes[i][0], probes[i][1]));
            // Screen pixel (5, 5) checks that the wipe reached the display itself and not just the
            // buffer.
            assertEquals(0xEB9119, screen.screen(5, 5));

            GFX.fadeOut(screen.canvas);
            for (int i = 0; i < probes.length; i++) {
                int rgb = screen.pixel(probes[i][0], probes[i][1]);
                // Each channel only has to fall below 3, which leaves room for rounding in the
                // last fade steps.
                assertTrue((rgb >> 16) < 3 && ((rgb >> 8) & 0xFF) < 3 && (rgb & 0xFF) < 3, Integer.toHexString(rgb));
            }

            BufferedImage source = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 1920; x++)
                for (int y = 0; y < 1080; y++)
                    source.setRGB(x, y, y < 540 ? 0x00FF00 : 0x0000FF);
            File png = new File(dir, "picture.png");
            ImageIO.write(source, "png", png);
            Image image = new Image("picture");
            image.open(png.toURI().toURL());
            GFX.blockDraw(screen.canvas, image, 0, 0);
            assertEquals(0x00FF00, screen.pixel(-955, 535));
            assertEquals(0x00FF00, screen.pixel(300, 10));
            assertEquals(0x0000FF, screen.pixel(955, -535));
            assertEquals(0x0000FF, screen.pixel(-300, -10));
            // the source centre lands at (x, y)
            GFX.blockDraw(screen.canvas, image, 0, 100);
            // Centred at (0, 100), source row 540, where the blue starts, lands on world y 100, so
            // (300, 50) lies 50 below it, in the blue half.
            assertEquals(0x0000FF, screen.pixel(300, 50));
            image.close();
        } finally {
            screen.close();
        }
    }
}
