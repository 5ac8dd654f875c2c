/*
 * Drives the Spinner singleton on a live Screen canvas. A 900×150 strip made of six solid
 * 150-pixel frames is written, so the frame shown at world (0, 0) can be identified by its colour.
 * The test expects at least two different frames within about two seconds, and the gray painted
 * underneath to come back once the spinner is off. A square 150×150 image is expected to be
 * rejected with IOException.
 */
package com.pelreto.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.Screen;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpinnerTest {

    /**
     * Six distinct colours, one per frame, so any sampled pixel maps back to a single frame.
     */
    private static final int[] FRAMES = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF };

    @Test
    void spinsThroughTheStripAndRestoresTheCanvas(@TempDir File dir) throws Exception {
        BufferedImage strip = new BufferedImage(900, 150, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 900; x++)
            for (int y = 0; y < 150; y++)
                strip.setRGB(x, y, FRAMES[x / 150]);
        File png = new File(dir, "spinner.png");
        ImageIO.write(strip, "png", png);
        File wrong = new File(dir, "wrong.png");
        ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "png", wrong);

        Screen screen = new Screen();
        Spinner spinner = Spinner.getInstance();
        try {
            // The 150×150 image is rejected before the real strip is opened, so the failure leaves
            // the singleton usable.
            assertThrows(IOException.class, () -> spinner.open(screen.canvas, wrong.toURI().toURL()));
            spinner.open(screen.canvas, png.toURI().toURL());
            screen.canvas.drawRectangle(0, 0, 300, 300, ARGB.GRAY, 1.0f);
            spinner.on();
            Set seen = new HashSet();
            // Up to 100 samples 20 ms apart; the loop stops as soon as two different frames have
            // been seen.
            for (int i = 0; i < 100 && seen.size() < 2; i++) {
                Thread.sleep(20);
                int rgb = screen.pixel(0, 0);
                for (int f = 0; f < FRAMES.length; f++)
                    if (rgb == FRAMES[f]) seen.add(new Integer(rgb));
            }
            assertTrue(seen.size() >= 2, "" + seen);
            spinner.off();
            assertEquals(0x808080, screen.pixel(0, 0));
            // After off, the gray must be back both in the canvas buffer and on the physical
            // display.
            assertEquals(0x808080, screen.screen(960, 540));
        } finally {
            // The spinner is closed before the screen, whose canvas it was opened on.
            spinner.close();
            screen.close();
        }
    }
}
