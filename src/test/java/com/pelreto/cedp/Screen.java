package com.pelreto.cedp;

import java.awt.Robot;

/**
 * Opens the canvas on the primary display as GModule does, and reads pixels back from the canvas
 * buffer (in world coordinates) or from the screen.
 */
public class Screen {
    public final Canvas canvas = new Canvas();
    private final Robot robot;

    /**
     * Opens the primary display the way the module does, so tests draw on the real scene.
     */
    public Screen() throws Exception {
        Display.getPrimary().open(Device.getLocalDevice());
        canvas.open(Display.getPrimary());
        robot = new Robot();
        // wait until the scene's window is mapped, so what is flushed shows
        for (int i = 0; i < 100 && screen(5, 5) != 0x808080; i++) {
            // Gray 0x808080 is the colour the loop polls for at screen (5, 5); 100 rounds of 20 ms
            // give up after about 2 s.
            canvas.drawRectangle(0, 0, 1920, 1080, ARGB.GRAY, 1.0f);
            canvas.flushAll();
            Thread.sleep(20);
        }
        // Tests start on a black canvas.
        canvas.drawRectangle(0, 0, 1920, 1080, ARGB.BLACK, 1.0f);
        canvas.flushAll();
    }

    /** The canvas buffer's colour at world (x, y). */
    public int pixel(int x, int y) {
        // The canvas is copied into a 1x1 raster, so the buffer is read rather than the screen.
        Raster probe = new Raster("probe");
        probe.open(1, 1);
        canvas.copy(probe, x, y, 1, 1, 0, 0, 1, 1);
        int rgb = probe.getPixel(0, 0) & 0xFFFFFF;
        probe.close();
        return rgb;
    }

    /** The screen's colour at screen pixel (x, y). */
    public int screen(int x, int y) {
        // Lets pending AWT events drain before the screen is sampled.
        robot.waitForIdle();
        return robot.getPixelColor(x, y).getRGB() & 0xFFFFFF;
    }

    public void close() {
        canvas.close();
        Display.getPrimary().close();
    }
}
