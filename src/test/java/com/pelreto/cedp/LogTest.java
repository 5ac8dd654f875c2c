/*
 * Exercises the static Log facade. A registered LogChannel should receive messages, exceptions and
 * heap reports only while a mode other than MODE_OFF is open, and under MODE_SCREEN_ON_EXCEPTION
 * an overlay should become drawable once an exception is logged. Log state is static and shared
 * between tests, so each test ends by detaching the channel, closing the raster and reopening
 * plain sysout mode.
 */
package com.pelreto.cedp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LogTest {
    /**
     * Holds strings and Throwables together in arrival order, so the assertions read entries by
     * position and cast them as needed.
     */
    private final List lines = new ArrayList();
    private final LogChannel channel = new LogChannel() {
        public void message(String msg) {
            lines.add(msg);
        }

        public void message(Throwable e) {
            lines.add(e);
        }
    };

    @AfterEach
    void reset() {
        // Restores the shared static state, so the next test starts with no channel attached and
        // the default sysout mode.
        Log.removeChannel(channel);
        Log.closeRaster();
        Log.open(Log.MODE_SYSOUT, false);
    }

    @Test
    void channelsGetMessagesExceptionsAndHeapFiguresWhileTheLogIsOn() {
        Log.open(Log.MODE_OFF, false);
        Log.addChannel(channel);
        Log.msg("hidden");
        // The channel was added after MODE_OFF was opened, yet it sees nothing while the log is
        // off.
        assertTrue(lines.isEmpty());

        Log.open(Log.MODE_SYSOUT, false);
        Log.msg("shown");
        Exception problem = new Exception("problem");
        Log.msg(problem);
        Log.heap("load", 3);
        assertEquals("shown", lines.get(0));
        assertEquals(problem, lines.get(1));
        // Only the prefix is compared, because the rest of the line carries heap figures that
        // change from run to run.
        assertTrue(((String) lines.get(2)).startsWith("load heap (3) u: "), "" + lines.get(2));
    }

    @Test
    void theOverlayShowsOnceAnExceptionTurnsScreenModeOn() {
        BufferedImage target = new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB);
        Log.open(Log.MODE_SYSOUT | Log.MODE_SCREEN_ON_EXCEPTION, false);
        Log.msg("before");
        // No exception has been logged yet, so the overlay is expected to draw nothing and report
        // false.
        assertFalse(Log.drawOverlay(target.createGraphics()));

        Log.msg(new IllegalStateException("broken"));
        assertTrue(Log.drawOverlay(target.createGraphics()));
        // The probes expect white at (40, 75) and black at (640, 375), which is 600 and 300 pixels
        // further in; the scan over that region then needs at least one orange pixel.
        assertEquals(0xFFFFFF, target.getRGB(40, 75) & 0xFFFFFF);
        assertEquals(0x000000, target.getRGB(40 + 600, 75 + 300) & 0xFFFFFF);
        int orange = 0;
        for (int x = 40; x < 690; x++)
            for (int y = 75; y < 400; y++)
                if ((target.getRGB(x, y) & 0xFFFFFF) == 0xEB9119) orange++;
        assertTrue(orange > 0);
    }
}
