/*
 * Runs BDXPlanar against a player and checks the HScreen configurations, the player's AWTVideoSize
 * and the lines dump writes to the log, plus the codes and videos it refuses.
 */
package com.pelreto.bluray2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.Log;
import com.pelreto.cedp.LogChannel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.media.Manager;
import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.net.BDLocator;
import org.davic.media.MediaLocator;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenRectangle;
import org.junit.jupiter.api.Test;

class BDXPlanarTest {

    @Test
    void mode40ShrinksTheVideoPlaneAndSizesThePlayer() throws Exception {
        Player player = Manager.createPlayer(new MediaLocator(new BDLocator("bd://1.PLAYLIST:00003")));
        BDXPlanar planar = BDXPlanar.getInstance();
        // A 720 by 480 video at 4:3 in mode 40.
        planar.configure(40, new BDXVideo(new Dimension(720, 480), 4f / 3f), player);

        HScreenRectangle bounds = (HScreenRectangle) HScreen.getDefaultHScreen().getDefaultHVideoDevice()
                .getCurrentConfiguration().getConfigTemplate().getPreferenceObject(9);
        // The video plane shrinks to 640 / 1920 = 0.333 and 480 / 1080 = 0.444 of the screen.
        assertEquals(0.333f, bounds.width, 0.001f);
        assertEquals(0.444f, bounds.height, 0.001f);
        assertEquals(new Dimension(1920, 1080), HScreen.getDefaultHScreen().getDefaultHBackgroundDevice()
                .getCurrentConfiguration().getConfigTemplate().getPreferenceObject(8));
        AWTVideoSize size = ((AWTVideoSizeControl) player.getControl("javax.tv.media.AWTVideoSizeControl")).getSize();
        // The source is 480 * 4/3 = 640 wide, the width that gives a 4:3 picture with square
        // pixels.
        assertEquals(new Rectangle(0, 0, 640, 480), size.getSource());
        // Scaling 480 up to 1080 is 2.25, so 640 becomes 1440 wide, centred with (1920 - 1440) / 2
        // = 240 on each side.
        assertEquals(new Rectangle(240, 0, 1440, 1080), size.getDestination());

        final List lines = new ArrayList();
        // Collects every logged line so the dump output can be searched.
        LogChannel channel = new LogChannel() {
            public void message(String msg) {
                lines.add(msg);
            }

            public void message(Throwable e) {}
        };
        Log.open(Log.MODE_SYSOUT, false);
        Log.addChannel(channel);
        // Dump writes through Log, so the channel must be added before and removed after.
        BDXPlanar.dump("mode 40", player);
        Log.removeChannel(channel);
        // The logged rectangle keeps the unrounded fractions 1/3 and 4/9.
        assertTrue(lines.contains("VT SCREEN_RECTANGLE <0.0,0.0 0.33333334,0.44444445> REQUIRED"), "" + lines);
        assertTrue(lines.contains("AWTVideoSize: <0,0 640,480> <240,0 1440,1080> 2.25,2.25"), "" + lines);
    }

    @Test
    void mode20AsksForTheSourcesPixelAspect() throws Exception {
        Player player = Manager.createPlayer(new MediaLocator(new BDLocator("bd://1.PLAYLIST:00005")));
        BDXPlanar.getInstance().configure(20, new BDXVideo(new Dimension(720, 480), 4f / 3f), player);
        // Mode 20 is expected to leave 10 by 11 in preference 7 of the video configuration.
        assertEquals(new Dimension(10, 11), HScreen.getDefaultHScreen().getDefaultHVideoDevice()
                .getCurrentConfiguration().getConfigTemplate().getPreferenceObject(7));
    }

    @Test
    void unknownModesAndUnsupportedVideoAreRefused() throws Exception {
        Player player = Manager.createPlayer(new MediaLocator(new BDLocator("bd://1.PLAYLIST:00004")));
        BDXPlanar planar = BDXPlanar.getInstance();
        // A code outside the four modes is an argument error.
        assertThrows(IllegalArgumentException.class,
                () -> planar.configure(50, new BDXVideo(new Dimension(720, 480), 4f / 3f), player));
        // A known mode with a 1280 by 720 video it cannot take is a BDXPlanarException instead.
        assertThrows(BDXPlanarException.class,
                () -> planar.configure(20, new BDXVideo(new Dimension(1280, 720), 16f / 9f), player));
    }
}
