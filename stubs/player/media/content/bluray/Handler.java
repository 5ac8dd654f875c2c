// Stand-in for the Blu-ray player's platform: the JMF player of the disc's playlists, found by
// javax.media.Manager for bd:// locators. It walks Unrealized, Realized, Prefetched and Started,
// posts JMF's events on an event thread of its own, and its media time follows the clock and the
// rate while started. Its controls, fetched by interface name, keep what is set on them. Nothing
// is decoded or shown.
package player.media.content.bluray;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Control;
import javax.media.Controller;
import javax.media.DeallocateEvent;
import javax.media.Duration;
import javax.media.GainControl;
import javax.media.Manager;
import javax.media.MediaTimeSetEvent;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

public class Handler implements Player, Runnable {
    private final List listeners = new ArrayList();
    private final LinkedList events = new LinkedList();
    private final Map controls = new HashMap();
    private DataSource source;
    private int state = Unrealized;
    private float rate = 1.0f;
    private long mediaNanos;
    private long startNanos;

    public Handler() {
        String[] selections = { "PlayListChangeControl", "AngleControl", "PrimaryAudioControl",
            "SecondaryAudioControl", "SubtitlingControl", "PiPControl", "AsynchronousPiPControl" };
        for (int i = 0; i < selections.length; i++) {
            controls.put("org.bluray.media." + selections[i], new Selection());
        }
        controls.put("org.bluray.media.PrimaryGainControl", new Gain());
        controls.put("org.bluray.media.SecondaryGainControl", new Gain());
        VideoSize video = new VideoSize();
        controls.put("javax.tv.media.AWTVideoSizeControl", video);
        controls.put("org.dvb.media.BackgroundVideoPresentationControl", video);
        Thread thread = new Thread(this, "player events");
        thread.setDaemon(true);
        thread.start();
    }

    public void setSource(DataSource source) {
        this.source = source;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized int getTargetState() {
        return state;
    }

    /**
     * The state changes within the call, unlike JMF's realize, which returns at once and works in
     * the background; the completion event still reaches listeners later, on the event thread.
     */
    public synchronized void realize() {
        if (state == Unrealized) {
            state = Realized;
            post(new RealizeCompleteEvent(this, Unrealized, Realized, Realized));
        }
    }

    public synchronized void prefetch() {
        realize();
        if (state == Realized) {
            state = Prefetched;
            post(new PrefetchCompleteEvent(this, Realized, Prefetched, Prefetched));
        }
    }

    public synchronized void start() {
        prefetch();
        if (state == Prefetched) {
            state = Started;
            startNanos = System.nanoTime();
            post(new StartEvent(this, Prefetched, Started, Started, getMediaTime(), new Time(startNanos)));
        }
    }

    /**
     * The time is ignored: playback starts at once, where JMF waits until the given time-base
     * time.
     */
    public void syncStart(Time at) {
        start();
    }

    public synchronized void stop() {
        if (state == Started) {
            mediaNanos = getMediaNanoseconds();
            state = Prefetched;
            post(new StopByRequestEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
        }
    }

    public synchronized void deallocate() {
        if (state == Prefetched) {
            state = Realized;
            post(new DeallocateEvent(this, Prefetched, Realized, Realized, getMediaTime()));
        }
    }

    public synchronized void close() {
        stop();
        state = Unrealized;
        post(new ControllerClosedEvent(this));
    }

    public synchronized long getMediaNanoseconds() {
        if (state != Started) {
            return mediaNanos;
        }
        return mediaNanos + (long)((System.nanoTime() - startNanos) * rate);
    }

    public Time getMediaTime() {
        return new Time(getMediaNanoseconds());
    }

    public synchronized void setMediaTime(Time time) {
        checkRealized();
        mediaNanos = time.getNanoseconds();
        startNanos = System.nanoTime();
        post(new MediaTimeSetEvent(this, time));
    }

    public synchronized float getRate() {
        return rate;
    }

    public synchronized float setRate(float rate) {
        checkRealized();
        mediaNanos = getMediaNanoseconds();
        startNanos = System.nanoTime();
        this.rate = rate;
        post(new RateChangeEvent(this, rate));
        return rate;
    }

    private void checkRealized() {
        if (state == Unrealized) {
            throw new NotRealizedError("player not realized");
        }
    }

    public Time getSyncTime() {
        return getMediaTime();
    }

    public TimeBase getTimeBase() {
        return Manager.getSystemTimeBase();
    }

    /**
     * The time base passed is ignored; getTimeBase always gives the system time base.
     */
    public void setTimeBase(TimeBase timeBase) {
    }

    /**
     * Returns the time unchanged, where JMF converts media time to time-base time.
     */
    public Time mapToTimeBase(Time time) {
        return time;
    }

    /**
     * Stop times are dropped, so playback never stops on its own and getStopTime always gives
     * RESET.
     */
    public void setStopTime(Time time) {
    }

    public Time getStopTime() {
        return RESET;
    }

    public Time getDuration() {
        return Duration.DURATION_UNKNOWN;
    }

    public Time getStartLatency() {
        return new Time(0L);
    }

    public Control[] getControls() {
        return (Control[])controls.values().toArray(new Control[0]);
    }

    public Control getControl(String name) {
        return (Control)controls.get(name);
    }

    public GainControl getGainControl() {
        return (GainControl)getControl("org.bluray.media.PrimaryGainControl");
    }

    public Component getVisualComponent() {
        return null;
    }

    public Component getControlPanelComponent() {
        return null;
    }

    /**
     * Other controllers are not added or synchronised; both calls do nothing.
     */
    public void addController(Controller controller) {
    }

    public void removeController(Controller controller) {
    }

    public void addControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeControllerListener(ControllerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void post(ControllerEvent event) {
        synchronized (events) {
            events.addLast(event);
            events.notifyAll();
        }
    }

    // delivers the events in order, on this player's event thread
    public void run() {
        while (true) {
            ControllerEvent event;
            Object[] targets;
            synchronized (events) {
                while (events.isEmpty()) {
                    try {
                        events.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                event = (ControllerEvent)events.removeFirst();
            }
            synchronized (listeners) {
                targets = listeners.toArray();
            }
            for (int i = 0; i < targets.length; i++) {
                ((ControllerListener)targets[i]).controllerUpdate(event);
            }
        }
    }
}
