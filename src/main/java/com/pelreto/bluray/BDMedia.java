/*
 * Plays a Blu-ray playlist on a player borrowed from PlayerHolder and turns every request into
 * state held by one of seventeen effect objects. Each setter records the value in its effect and
 * then calls applyEffects, which hands the player to every effect in the array's order; each
 * controller event calls it again, so a selection the player could not take gets another chance.
 * Reads go the other way: getProperty asks the player for its current state through static readers
 * on the effect classes. open must come first, and close detaches from the player without closing
 * it.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;
import com.pelreto.cedp.Media;
import com.pelreto.cedp.Monitor;
import com.pelreto.cedp.Rectangle;

import java.io.IOException;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Player;
import javax.media.Time;

/**
 * A playlist played by the player's shared JMF player. The name is the bd:// locator of the
 * playlist. Selections made through setProperty are held as effects and applied as soon as the
 * player can take them.
 */
public class BDMedia extends Media implements ControllerListener {

    static final Time TIME_ZERO = new Time(0L);

    /**
     * Attached to the player from open until close; getMonitor hands it to listeners such as an
     * ActionQueue.
     */
    private final PlayerControlMonitor monitor = new PlayerControlMonitor();
    private final PlayerPrefetcher prefetcher = new PlayerPrefetcher();

    private final PlayListSelector playListSelector = new PlayListSelector();
    private final VideoConfigurator videoConfigurator = new VideoConfigurator();
    private final VideoTransformer videoTransformer = new VideoTransformer();
    private final MediaTimeSetter mediaTimeSetter = new MediaTimeSetter();
    private final RateSetter rateSetter = new RateSetter();
    private final AngleSelector angleSelector = new AngleSelector();
    private final PrimaryAudioStream primaryAudioStream = new PrimaryAudioStream();
    private final SecondaryAudioSelector secondaryAudioSelector = new SecondaryAudioSelector();
    private final SubtitleSelector subtitleSelector = new SubtitleSelector();
    private final SubtitleSwitch subtitleSwitch = new SubtitleSwitch();
    private final PiPStreamSelector pipStreamSelector = new PiPStreamSelector();
    private final PiPDisplayControl pipDisplayControl = new PiPDisplayControl();
    private final PiPFullScreenControl pipFullScreenControl = new PiPFullScreenControl();
    private final PipStarter pipStarter = new PipStarter();
    private final PipStopper pipStopper = new PipStopper();
    private final MuteController muteController = new MuteController();
    private final MuteControl muteControl = new MuteControl();

    /**
     * Applied in this order, so the playlist is switched before anything is selected in it.
     */
    private final PlayerEffect[] effects = {
        playListSelector, videoConfigurator, videoTransformer, mediaTimeSetter, rateSetter,
        angleSelector, primaryAudioStream, secondaryAudioSelector, subtitleSelector, subtitleSwitch,
        pipStreamSelector, pipDisplayControl, pipFullScreenControl, pipStarter, pipStopper,
        muteController, muteControl
    };

    private Player player;

    public BDMedia(String name, String type) {
        super(name, type);
    }

    // Media method
    public void open() throws IOException {
        // The holder maps the playlist locator to its shared player; a null result aborts open
        // with an IOException.
        player = PlayerHolder.getInstance().getPlayer(name);
        if (player == null) {
            throw new IOException("no player for " + name);
        }
        // The playlist effect takes the media's own name, so the first applyEffects below switches
        // the player to it.
        playListSelector.setPlayList(name);
        // Registered before the first apply, so events raised while the effects are applied
        // already trigger retries.
        player.addControllerListener(this);
        monitor.startListening(player);
        // Pushes every held selection, including values recorded before open, now that a player
        // exists.
        applyEffects();
    }

    // Media method
    public Monitor getMonitor() {
        return monitor;
    }

    // Media method
    public String getProperty(String key) {
        // Each key here is read live from the player, so it reports what the player actually took,
        // not the last value requested.
        if ("angle".equals(key)) {
            return String.valueOf(AngleSelector.readCurrentAngle(player));
        }
        if ("audio".equals(key)) {
            return String.valueOf(PrimaryAudioStream.readCurrentStream(player));
        }
        if ("subtitle".equals(key)) {
            return String.valueOf(SubtitleSelector.getCurrentStream(player));
        }
        if ("subtitling".equals(key)) {
            return String.valueOf(SubtitleSwitch.isSubtitlingOn(player));
        }
        if ("pip".equals(key)) {
            return String.valueOf(PiPStreamSelector.readCurrentStream(player));
        }
        if ("pip.display".equals(key)) {
            return String.valueOf(PiPDisplayControl.readDisplay(player));
        }
        if ("mute".equals(key)) {
            return String.valueOf(MuteController.isMuted(player));
        }
        // Keys with no live reader, such as audio.secondary or mute.secondary, fall through to the
        // base class.
        return super.getProperty(key);
    }

    // Media method
    public void setProperty(String key, String value) {
        // The base class sees every key, including ones no effect handles.
        super.setProperty(key, value);
        // Only the exact string "true" counts as on; "TRUE", "1" or null all give false.
        boolean on = "true".equals(value);
        if ("playlist".equals(key)) {
            playListSelector.setPlayList(value);
        } else if ("angle".equals(key)) {
            angleSelector.setAngleNumber(value);
        } else if ("audio".equals(key)) {
            primaryAudioStream.setStreamNumber(value);
        } else if ("audio.secondary".equals(key)) {
            secondaryAudioSelector.setStreamNumber(value);
        } else if ("subtitle".equals(key)) {
            subtitleSelector.setStreamNumber(value);
        } else if ("subtitling".equals(key)) {
            subtitleSwitch.setSubtitlingEnabled(on);
        } else if ("pip".equals(key)) {
            pipStreamSelector.setStreamNumber(value);
        } else if ("pip.display".equals(key)) {
            pipDisplayControl.setDisplay(on);
        } else if ("pip.fullscreen".equals(key)) {
            pipFullScreenControl.setFullScreen(on);
        } else if ("pip.start".equals(key)) {
            pipStarter.setEnabled(on);
        } else if ("pip.stop".equals(key)) {
            pipStopper.setEnabled(on);
        } else if ("mute".equals(key)) {
            muteController.setMute(on);
        } else if ("mute.secondary".equals(key)) {
            muteControl.setMuted(on);
        } else if ("videoconfig".equals(key)) {
            videoConfigurator.configure(value);
        }
        // Runs for every key, even one that matched no branch.
        applyEffects();
    }

    // Media method
    public void setView(Rectangle rect) {
        // The view rectangle becomes a held transform, applied like any other selection.
        videoTransformer.setRegion(rect);
        applyEffects();
    }

    // Media method: blocks until the player is prefetched, or for at most 15 seconds
    public void spool() {
        // Any Throwable, including the prefetcher's timeout, is only logged, so spool and cue
        // never fail towards the caller.
        try {
            prefetcher.prefetch(player);
        } catch (Throwable t) {
            Log.msg(t);
        }
    }

    // Media method
    public void play() {
        // Before open or after close there is no player, so play does nothing.
        if (player != null) {
            player.start();
        }
    }

    // Media method
    public void cue(float mediaTime) {
        // The seek is held before prefetching, so spool prefetches at the new position.
        setMediaTime(mediaTime);
        spool();
    }

    // Media method
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    // Media method: seconds
    public float getMediaTime() {
        // Without a player the time reads as zero seconds rather than failing.
        if (player == null) {
            return 0f;
        }
        return (float)player.getMediaTime().getSeconds();
    }

    // Media method: seconds
    public void setMediaTime(float time) {
        mediaTimeSetter.setTime(time);
        applyEffects();
    }

    // Media method
    public float getRate() {
        if (player == null) {
            return 0f;
        }
        return player.getRate();
    }

    // Media method
    public void setRate(float rate) {
        rateSetter.setRate(rate);
        applyEffects();
    }

    // Media method
    public boolean isPlaying() {
        // Only the Started state counts; a prefetched or stopped player reports false.
        return player != null && player.getState() == Controller.Started;
    }

    // Media method: the holder keeps the player for the next media
    public void close() {
        // Makes a second close, or a close without open, a no-op.
        if (player == null) {
            return;
        }
        // The player is stopped and unhooked but not closed, since the holder keeps it for the
        // next media; the monitor stops before the listener is removed.
        stop();
        monitor.stopListening(player);
        player.removeControllerListener(this);
        player = null;
    }

    // ControllerListener method: effects held for a later state are retried on each event
    public void controllerUpdate(ControllerEvent event) {
        // Runs on the player's event thread, so it can overlap with setters called from the game.
        applyEffects();
    }

    /**
     * Synchronized because setters and controller events can call it at the same time; one pass
     * hands the player to every effect in array order.
     */
    private synchronized void applyEffects() {
        for (int i = 0; i < effects.length; i++) {
            effects[i].apply(player);
        }
    }

}
