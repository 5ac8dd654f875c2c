/*
 * Checks GWorld bookkeeping and the timed motion of GTween and GPath. Recorder sprites log each
 * tick and draw, so the log shows that update and render both visit objects by rising z. Removal
 * goes by id equality, entries in an added list that are not sprites are skipped, and close stops
 * later updates. The second test steps a tween and a path with real sleeps, because they advance
 * on the device clock, then checks the GMath lookup tables.
 */
package com.pelreto.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class GWorldTest {

    /**
     * Sprite stub that appends "tick id" or "draw id" to a shared log, so the order of visits can
     * be asserted.
     */
    static class Recorder extends GSprite {
        final List log;

        Recorder(String id, int z, List log) {
            super(id);
            this.z = z;
            this.log = log;
        }

        public void tick() {
            log.add("tick " + id);
        }

        public void decorate(Canvas canvas) {
            log.add("draw " + id);
        }
    }

    @Test
    void objectsAreTickedAndDrawnByZUntilRemoved() {
        List log = new ArrayList();
        GWorld world = new GWorld();
        world.add(new Recorder("top", 5, log));
        // The plain string never appears in the log, so it is expected to be skipped rather than
        // fail the add.
        world.add(Arrays.asList(new Object[] { new Recorder("bottom", 1, log), "not an object", new Recorder("middle", 3, log) }));
        world.update();
        // A null canvas is enough here, because decorate only writes to the log.
        world.render(null);
        assertEquals(Arrays.asList(new String[] { "tick bottom", "tick middle", "tick top",
                "draw bottom", "draw middle", "draw top" }), log);

        // A new Recorder with the same id but a different z removes "middle"; GSprite equality
        // goes by id, as the last two assertions check.
        world.remove(new Recorder("middle", 0, new ArrayList()));
        log.clear();
        world.update();
        assertEquals(Arrays.asList(new String[] { "tick bottom", "tick top" }), log);

        world.removeAll();
        log.clear();
        world.update();
        world.render(null);
        assertTrue(log.isEmpty(), "" + log);

        world.add(new Recorder("again", 0, log));
        // close after add means that the later update ticks nothing, even though "again" was just
        // added.
        world.close();
        log.clear();
        world.update();
        assertTrue(log.isEmpty(), "" + log);
        assertEquals(new GSprite("a"), new GSprite("a"));
        assertNotEquals(new GSprite("a"), new GSprite("b"));
    }

    @Test
    void tweensAndPathsReachTheirEndsOnTheDeviceClock() throws Exception {
        GTween tween = new GTween(0, 0, 0, 100, -50, 10, 60);
        tween.setAlphas(0f, 1f);
        tween.reset();
        GPath path = new GPath(new GPoint[] { new GPoint(1, 1, 0), new GPoint(2, 2, 0), new GPoint(3, 3, 0) }, 60);
        GWorld world = new GWorld();
        world.add(path);
        path.reset();
        // reset puts the path at its first point, x 1.
        assertEquals(1, path.x);
        // At most 100 rounds with 5 ms sleeps, so a tween or path that never finishes fails the
        // test instead of hanging it.
        for (int i = 0; i < 100 && !(tween.finished() && path.finished()); i++) {
            tween.tick();
            world.update();
            Thread.sleep(5);
        }
        assertTrue(tween.finished() && path.finished());
        // The tween is expected to stop exactly on its end point (100, -50), with alpha at the 1f
        // end value.
        assertEquals(100, tween.x);
        assertEquals(-50, tween.y);
        assertEquals(1f, tween.alpha);
        assertEquals(3, path.x);

        GMath.buildTables();
        // The integer tables use 4096 for 1.0: cos 60° is 0.5, giving 2048, and sin 90° is 1,
        // giving 4096.
        assertEquals(2048, GMath.icos[60]);
        assertEquals(4096, GMath.isin[90]);
        // Index 360 exists and repeats index 0, so the table covers both ends of the full turn.
        assertEquals(GMath.cos[0], GMath.cos[360]);
    }
}
