/*
 * Opens, plays, stops and closes BDSound in its player and HSound kinds, and reads the private
 * fields player, hSound, looping and playing by reflection to check what each step did.
 */
package com.pelreto.bluray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.media.Controller;
import javax.media.Player;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BDSoundTest {

    /**
     * Reads a private field declared on the object's own class; fields of superclasses are not
     * found.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Player playerOf(BDSound sound) throws Exception {
        return (Player) field(sound, "player");
    }

    @Test
    void aPlayerSoundPlaysAndStops() throws Exception {
        BDSound sound = new BDSound("music", BDSound.PLAYER);
        sound.open("bd://1.PLAYLIST:00009");
        sound.play();
        assertEquals(Controller.Started, playerOf(sound).getState());
        sound.stop();
        // Stopping a started player leaves it Prefetched rather than unrealized.
        assertEquals(Controller.Prefetched, playerOf(sound).getState());
        sound.close();
        assertNull(playerOf(sound));
        assertThrows(IOException.class, () -> sound.open("http://example/sound"));
    }

    @Test
    void anHSoundLoadsItsDataAndPlays(@TempDir File dir) throws Exception {
        File clip = new File(dir, "click.wav");
        FileOutputStream out = new FileOutputStream(clip);
        // 64 zero bytes are enough for the sound to load; the content is never decoded here.
        out.write(new byte[64]);
        out.close();
        BDSound sound = new BDSound("click", BDSound.HSOUND);
        sound.open(clip.getPath());
        // Set before play, so the looping flag must already hold once playback starts.
        sound.setProperty("loop", "true");
        sound.play();
        Object hSound = field(sound, "hSound");
        assertEquals(Boolean.TRUE, field(hSound, "looping"));
        sound.stop();
        assertEquals(Boolean.FALSE, field(hSound, "playing"));
        sound.close();
        // The URL overload of open is checked with a file that does not exist.
        assertThrows(IOException.class, () -> sound.open(new File(dir, "missing.wav").toURI().toURL()));
    }

    @Test
    void aNullLocatorLeavesItUnopened() throws Exception {
        BDSound sound = new BDSound("none", BDSound.PLAYER);
        // The cast picks the String overload; a null locator must neither throw nor create a
        // player.
        sound.open((String) null);
        sound.play();
        assertNull(playerOf(sound));
    }
}
