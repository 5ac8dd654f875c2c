// Stand-in for the Blu-ray player's platform: a gain control of the stand-in player; it keeps its
// mute, level and dB and posts a GainChangeEvent to its listeners on each change.
package player.media.content.bluray;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;

import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryGainControl;

public class Gain implements PrimaryGainControl, SecondaryGainControl {
    private final List listeners = new ArrayList();
    private boolean mute;
    private float level = 1.0f;
    private float db;

    public Component getControlComponent() {
        return null;
    }

    public synchronized boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        synchronized (this) {
            this.mute = mute;
        }
        post();
    }

    public synchronized float getLevel() {
        return level;
    }

    /**
     * Level and dB are kept apart here: setting one leaves the other as it was, unlike JMF, where
     * both describe one gain; any float is stored.
     */
    public float setLevel(float level) {
        synchronized (this) {
            this.level = level;
        }
        post();
        return level;
    }

    public synchronized float getDB() {
        return db;
    }

    public float setDB(float db) {
        synchronized (this) {
            this.db = db;
        }
        post();
        return db;
    }

    public synchronized void addGainChangeListener(GainChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeGainChangeListener(GainChangeListener listener) {
        listeners.remove(listener);
    }

    private void post() {
        Object[] targets;
        GainChangeEvent event;
        synchronized (this) {
            targets = listeners.toArray();
            event = new GainChangeEvent(this, mute, db, level);
        }
        for (int i = 0; i < targets.length; i++) {
            ((GainChangeListener)targets[i]).gainChange(event);
        }
    }
}
