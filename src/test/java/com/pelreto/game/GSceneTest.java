/*
 * Drives the singleton GStateManager through two registered states. Each add pairs a state name
 * with its scene and a next scene. setState ignores unknown names, relinquish(name) only queues a
 * change, and relinquish() applies it, after which from() reports the state left. The manager is
 * shared, so the test clears it first.
 */
package com.pelreto.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelreto.cedp.Canvas;

import org.junit.jupiter.api.Test;

class GSceneTest {

    static class FlagScene extends GScene {
        public void open() {}

        public void render(Canvas canvas, boolean clear, boolean flush) {}

        public void close() {}
    }

    @Test
    void theStateManagerMovesBetweenRegisteredStates() {
        GStateManager states = GStateManager.getInstance();
        states.clear();
        GScene menu = new FlagScene();
        GScene game = new FlagScene();
        states.add("menu", menu, game);
        states.add("game", game, menu);

        states.setState("menu");
        assertSame(menu, states.getScene());
        // The next scene for "menu" is the third argument it was added with.
        assertSame(game, states.getNext());
        states.setState("unknown");
        // An unregistered name leaves the current state as it was.
        assertEquals("menu", states.getState());

        states.relinquish("game");
        assertTrue(states.pending());
        // Until the queued change is applied, the state is still "menu".
        assertEquals("menu", states.getState());
        states.relinquish();
        assertFalse(states.pending());
        assertEquals("game", states.getState());
        assertEquals("menu", states.from());
        // Once the change is applied, the current scene follows the new state.
        assertSame(game, states.getScene());

        states.remove("game");
        // Removing the state that is current leaves no scene to return.
        assertNull(states.getScene());
        // A null state name is rejected outright, whereas an unknown name is only ignored.
        assertThrows(IllegalArgumentException.class, () -> states.setState(null));
    }
}
