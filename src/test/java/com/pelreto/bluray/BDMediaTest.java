/*
 * Drives BDMedia against the player: one test plays, seeks and changes rate while watching the
 * monitor's events arrive in an ActionQueue, the other sets selections through setProperty and
 * reads them back from the player's controls.
 */
package com.pelreto.bluray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelreto.cedp.Action;
import com.pelreto.cedp.ActionQueue;

import javax.media.ControllerEvent;

import org.havi.ui.HScreen;
import org.havi.ui.HScreenRectangle;
import org.junit.jupiter.api.Test;

class BDMediaTest {

    @Test
    void playsThroughThePlayerAndReportsItsEvents() throws Exception {
        BDMedia media = new BDMedia("bd://1.PLAYLIST:00001", "video");
        media.open();
        ActionQueue queue = new ActionQueue(64);
        queue.open();
        // The monitor feeds this queue, which is where the stop event is looked for below.
        queue.attach(media.getMonitor());

        media.spool();
        media.play();
        assertTrue(media.isPlaying());
        float t0 = media.getMediaTime();
        Thread.sleep(150);
        // 150 ms of playback must advance the media time by more than 0.1 s.
        assertTrue(media.getMediaTime() > t0 + 0.1f);

        media.setRate(2.0f);
        assertEquals(2.0f, media.getRate());
        media.setMediaTime(10.0f);
        float t = media.getMediaTime();
        // After a seek to 10 s, playback may already have moved on, so any time in [10, 11)
        // passes.
        assertTrue(t >= 10.0f && t < 11.0f, "" + t);

        media.stop();
        assertFalse(media.isPlaying());
        Action action = null;
        // Polls up to 100 times with 10 ms pauses, about one second, because events arrive on
        // another thread.
        for (int i = 0; i < 100 && action == null; i++) {
            action = queue.pop();
            if (action == null) Thread.sleep(10);
        }
        assertEquals(Bluray.AID_BD_MEDIA_EVENT, action.id);
        assertTrue(action.data instanceof ControllerEvent);
        // The rate goes back to 1.0 before close, since the holder hands the same player to later
        // media.
        media.setRate(1.0f);
        media.close();
    }

    @Test
    void selectionsReachThePlayersControls() throws Exception {
        BDMedia media = new BDMedia("bd://1.PLAYLIST:00002", "video");
        media.open();
        String[] keys = { "angle", "audio", "subtitle", "pip" };
        for (int i = 0; i < keys.length; i++) {
            media.setProperty(keys[i], "2");
            assertEquals("2", media.getProperty(keys[i]), keys[i]);
            // A word and an out-of-range stream are both expected to leave the earlier selection
            // of 2 in place.
            media.setProperty(keys[i], "two");
            media.setProperty(keys[i], "9");
            assertEquals("2", media.getProperty(keys[i]), keys[i]);
        }
        String[] switches = { "subtitling", "pip.display", "mute" };
        for (int i = 0; i < switches.length; i++) {
            media.setProperty(switches[i], "true");
            assertEquals("true", media.getProperty(switches[i]), switches[i]);
            media.setProperty(switches[i], "false");
            assertEquals("false", media.getProperty(switches[i]), switches[i]);
        }

        // The video plane is checked through the HScreen's current configuration: 640 by 480 on a
        // 1920 by 1080 screen gives 0.333 by 0.444.
        media.setProperty("videoconfig", Bluray.VPC_HDSD4);
        HScreenRectangle bounds = (HScreenRectangle) HScreen.getDefaultHScreen().getDefaultHVideoDevice()
                .getCurrentConfiguration().getConfigTemplate().getPreferenceObject(9);
        assertEquals(640f / 1920f, bounds.width, 0.001f);
        assertEquals(480f / 1080f, bounds.height, 0.001f);
        media.close();
    }
}
