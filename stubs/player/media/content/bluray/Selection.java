// Stand-in for the Blu-ray player's platform: a playback selection control of the stand-in player.
// One instance stands for each of the playlist, angle, audio, subtitle and picture-in-picture
// controls; each keeps what is selected on it and posts its events to its listeners. The stand-in
// playlists have angles and streams 1 and 2.
package player.media.content.bluray;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.AsynchronousPiPControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.dvb.media.SubtitleListener;

public class Selection implements PlayListChangeControl, AngleControl, PrimaryAudioControl,
        SecondaryAudioControl, SubtitlingControl, PiPControl, AsynchronousPiPControl {
    private static final int COUNT = 2;

    private final List listeners = new ArrayList();
    private BDLocator playList;
    private int angle = 1;
    private int stream = 1;
    private boolean subtitling;
    private boolean display;
    private boolean fullScreen;
    private boolean started;

    public Component getControlComponent() {
        return null;
    }

    /**
     * Only stores the locator; no playlist is checked, changed or played.
     */
    public synchronized void selectPlayList(BDLocator locator) {
        playList = locator;
    }

    public synchronized int getCurrentAngle() {
        return angle;
    }

    public void selectAngle(int angle) throws InvalidAngleException {
        if (angle < 1 || angle > COUNT) {
            throw new InvalidAngleException("no angle " + angle);
        }
        synchronized (this) {
            this.angle = angle;
        }
        post(new AngleChangeEvent(this));
    }

    public synchronized int getCurrentStreamNumber() {
        return stream;
    }

    public synchronized void selectStreamNumber(int number) throws StreamNotAvailableException {
        if (number < 1 || number > COUNT) {
            throw new StreamNotAvailableException("no stream " + number);
        }
        stream = number;
    }

    public synchronized boolean isSubtitlingOn() {
        return subtitling;
    }

    public void setSubtitling(boolean on) {
        synchronized (this) {
            subtitling = on;
        }
        post(new EventObject(this));
    }

    public synchronized boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        synchronized (this) {
            this.display = display;
        }
        post(new PiPStatusEvent(this));
    }

    public void setFullScreen(boolean fullScreen) {
        synchronized (this) {
            this.fullScreen = fullScreen;
        }
        post(new PiPStatusEvent(this));
    }

    /**
     * Only sets a flag and reports it; no picture-in-picture playback starts or stops.
     */
    public void start() {
        synchronized (this) {
            started = true;
        }
        post(new PiPStatusEvent(this));
    }

    public void stop() {
        synchronized (this) {
            started = false;
        }
        post(new PiPStatusEvent(this));
    }

    public void addAngleChangeListener(AngleChangeListener listener) {
        add(listener);
    }

    public void removeAngleChangeListener(AngleChangeListener listener) {
        remove(listener);
    }

    public void addSubtitleListener(SubtitleListener listener) {
        add(listener);
    }

    public void removeSubtitleListener(SubtitleListener listener) {
        remove(listener);
    }

    public void addPiPStatusListener(PiPStatusListener listener) {
        add(listener);
    }

    public void removePiPStatusListener(PiPStatusListener listener) {
        remove(listener);
    }

    private synchronized void add(Object listener) {
        listeners.add(listener);
    }

    private synchronized void remove(Object listener) {
        listeners.remove(listener);
    }

    private void post(EventObject event) {
        Object[] targets;
        synchronized (this) {
            targets = listeners.toArray();
        }
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] instanceof AngleChangeListener) {
                ((AngleChangeListener)targets[i]).angleChange((AngleChangeEvent)event);
            } else if (targets[i] instanceof PiPStatusListener) {
                ((PiPStatusListener)targets[i]).piPStatusChange((PiPStatusEvent)event);
            } else if (targets[i] instanceof SubtitleListener) {
                ((SubtitleListener)targets[i]).subtitleStatusChanged(event);
            }
        }
    }
}
