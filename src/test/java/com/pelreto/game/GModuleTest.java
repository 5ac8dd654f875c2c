/*
 * Starts a GModule whose root scene is a recording KeyScene, then dispatches key presses to the
 * default HScene and checks that they reach the scene's update as Action objects, in order. open
 * takes a spinner image URL and a game XML URL, so the test writes a blank 900×150 PNG and a
 * minimal game file. The test thread polls state that the module's update loop writes, hence the
 * volatile flags and the synchronized action list. The write helper is shared by other test
 * classes.
 */
package com.pelreto.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.Action;
import com.pelreto.cedp.ActionQueue;
import com.pelreto.cedp.Canvas;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GModuleTest {

    /**
     * Scene stub that records every action it is handed and sets flags for show and close.
     */
    static class KeyScene extends GScene {
        final List actions = new ArrayList();
        /**
         * Volatile because the test thread spins on these while they are written from the scene's
         * update calls.
         */
        volatile int updates;
        volatile boolean shown;
        volatile boolean closed;

        public void open() {}

        public void show(Canvas canvas) {
            shown = true;
        }

        public void update(ActionQueue queue) {
            Action action;
            // Drains the queue fully on each update, so the recorded order matches the order of
            // dispatch.
            while ((action = queue.pop()) != null) {
                synchronized (actions) {
                    actions.add(action);
                }
            }
            updates++;
        }

        public void render(Canvas canvas, boolean clear, boolean flush) {}

        public void close() {
            closed = true;
        }

        /**
         * Polls up to 200 times at 10 ms, about two seconds, and returns the count-th recorded
         * action, counting from 1; if it never arrives, it fails with AssertionError.
         */
        Action waitFor(int count) throws InterruptedException {
            for (int i = 0; i < 200; i++) {
                synchronized (actions) {
                    if (actions.size() >= count) return (Action) actions.get(count - 1);
                }
                Thread.sleep(10);
            }
            throw new AssertionError("no action " + count);
        }
    }

    /**
     * Writes text with FileWriter, which uses the platform default charset; callers pass plain
     * ASCII XML.
     */
    public static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    @Test
    void openRunsTheRootSceneAndKeysReachItAsActions(@TempDir File dir) throws Exception {
        File spinner = new File(dir, "spinner.png");
        // An empty ARGB image with the same 900×150 size as the six-frame strip in SpinnerTest.
        ImageIO.write(new BufferedImage(900, 150, BufferedImage.TYPE_INT_ARGB), "png", spinner);
        File game = write(dir, "game.xml", "<game id='g' name='n' studio='s' client='c' adascheme='0'>"
                + "<property name='greeting' value='hello'/></game>");
        final KeyScene scene = new KeyScene();
        GModule module = new GModule() {
            protected GScene getRootScene() {
                return scene;
            }
        };
        module.open(spinner.toURI().toURL(), game.toURI().toURL());
        assertEquals("hello", GGame.getProperty("greeting"));
        // open is expected to have called show before it returns.
        assertTrue(scene.shown);
        while (scene.updates == 0) Thread.sleep(10);

        HScene component = HSceneFactory.getInstance().getDefaultHScene();
        // 403 has no KeyEvent constant here; the test expects it to arrive as action id 1058 and
        // not as AID_KEY.
        int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_ENTER, KeyEvent.VK_A, 403 };
        for (int i = 0; i < keys.length; i++) {
            component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    keys[i], KeyEvent.CHAR_UNDEFINED));
        }
        Action up = scene.waitFor(1);
        assertEquals(Action.AID_UP, up.id);
        assertEquals(Action.AIDIOM_PRESSED, up.idiom);
        assertEquals(Action.AID_ENTER, scene.waitFor(2).id);
        Action other = scene.waitFor(3);
        assertEquals(Action.AID_KEY, other.id);
        // A key without its own action id is expected to come through as AID_KEY, with the
        // original KeyEvent kept in data.
        assertEquals(KeyEvent.VK_A, ((KeyEvent) other.data).getKeyCode());
        assertEquals(1058, scene.waitFor(4).id);

        module.close();
        // Closing the module must close its root scene.
        assertTrue(scene.closed);
    }
}
