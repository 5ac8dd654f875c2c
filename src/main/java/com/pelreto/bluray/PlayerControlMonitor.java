/*
 * Connects a media player and its Blu-ray and DVB plugin controls to the inherited Monitor
 * broadcast. startListening makes this monitor the player's ControllerListener, looks up twelve
 * controls by class name, and registers a dedicated forwarder on each control that is present.
 * stopListening removes those same forwarders from the stored controls and detaches from the
 * player. Every callback, whether from the player or a forwarder, ends in broadcastEvent, which
 * wraps the event in an Action tagged AID_BD_MEDIA_EVENT. The stored control references are the
 * state the two methods share, so call start and then stop for the same player.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Action;
import com.pelreto.cedp.Log;
import com.pelreto.cedp.Monitor;

import java.util.EventObject;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.Player;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.AsynchronousPiPControl;
import org.bluray.media.OverallGainControl;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.davic.media.MediaTimeEvent;
import org.dvb.media.DVBMediaSelectControl;
import org.dvb.media.SubtitleListener;
import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;

final class PlayerControlMonitor extends Monitor implements ControllerListener
{

    /**
     * Each forwarder is created once per monitor and held in a final field, so stopListening
     * removes the very instance that startListening added. A freshly built forwarder would not
     * match the registered one.
     */
    private final AngleChangeForwarder     angleListener           = new AngleChangeForwarder();
    private final AsyncPiPStatusForwarder  asyncPiPListener        = new AsyncPiPStatusForwarder();
    private final MediaSelectForwarder     mediaSelectListener     = new MediaSelectForwarder ();
    private final OverallGainForwarder     overallGainListener     = new OverallGainForwarder ();
    private final PanningForwarder         panningListener         = new PanningForwarder();
    private final PiPStatusForwarder       pipStatusListener       = new PiPStatusForwarder  ();
    private final PlaybackForwarder        playbackListener        = new PlaybackForwarder();
    private final PrimaryGainForwarder     primaryGainListener     = new PrimaryGainForwarder();
    private final SecondaryGainForwarder   secondaryGainListener   = new SecondaryGainForwarder();
    private final SubtitleForwarder        subtitleListener        = new SubtitleForwarder();
    private final UOMaskTableForwarder     uoMaskTableListener     = new UOMaskTableForwarder();
    private final VideoFormatForwarder     videoFormatListener     = new VideoFormatForwarder();

    /**
     * Controls found on the last player given to startListening. Each one is null when the player
     * lacks that control, or after stopListening.
     */
    private AngleControl                 angleControl;
    private AsynchronousPiPControl       asyncPiPControl;
    private DVBMediaSelectControl        dvbMediaSelectControl;
    private OverallGainControl           overallGainControl;
    private PanningControl               panningControl;
    private PiPControl                   pipControl;
    private PlaybackControl              playbackControl;
    private PrimaryGainControl           primaryGainControl;
    private SecondaryGainControl         secondaryGainControl;
    private SubtitlingControl            subtitlingControl;
    private UOMaskTableControl           uoMaskTableControl;
    private VideoFormatControl           videoFormatControl;


    /**
     * A null player is ignored. The controller listener is added before the lookups, so if a
     * lookup or registration throws, controller events still arrive while the remaining controls
     * stay unregistered.
     */
    final void startListening(Player player)
    {
        if (player == null)
        {
            return;
        }

        try
        {
            player.addControllerListener(this);

            // Internalise the Bluray plugin controls.
            angleControl          = (AngleControl)          player.getControl("org.bluray.media.AngleControl");
            // Player.getControl returns null for a control the player does not support, which is
            // why every registration below is guarded. A control of an unexpected type throws
            // ClassCastException into the catch.
            asyncPiPControl       = (AsynchronousPiPControl)player.getControl("org.bluray.media.AsynchronousPiPControl");
            dvbMediaSelectControl = (DVBMediaSelectControl) player.getControl("org.dvb.media.DVBMediaSelectControl");
            overallGainControl    = (OverallGainControl)    player.getControl("org.bluray.media.OverallGainControl");
            panningControl        = (PanningControl)        player.getControl("org.bluray.media.PanningControl");
            pipControl            = (PiPControl)            player.getControl("org.bluray.media.PiPControl");
            playbackControl       = (PlaybackControl)       player.getControl("org.bluray.media.PlaybackControl");
            primaryGainControl    = (PrimaryGainControl)    player.getControl("org.bluray.media.PrimaryGainControl");
            secondaryGainControl  = (SecondaryGainControl)  player.getControl("org.bluray.media.SecondaryGainControl");
            subtitlingControl     = (SubtitlingControl)     player.getControl("org.bluray.media.SubtitlingControl");
            uoMaskTableControl    = (UOMaskTableControl)    player.getControl("org.bluray.media.UOMaskTableControl");
            videoFormatControl    = (VideoFormatControl)    player.getControl("org.dvb.media.VideoFormatControl");

            // Controls that share an interface still get separate forwarders: the two PiP controls
            // and the three gain controls. All forwarders broadcast the same way, so receivers can
            // tell sources apart only from the event object.
            if (angleControl != null)          angleControl.addAngleChangeListener(this.angleListener);
            if (asyncPiPControl != null)       asyncPiPControl.addPiPStatusListener(this.asyncPiPListener);
            if (dvbMediaSelectControl != null) dvbMediaSelectControl.addMediaSelectListener (this.mediaSelectListener );
            if (overallGainControl != null)    overallGainControl.addGainChangeListener (this.overallGainListener );
            if (panningControl != null)        panningControl.addPanningChangeListener (this.panningListener );
            if (pipControl != null)            pipControl.addPiPStatusListener      (this.pipStatusListener ) ;
            if (playbackControl != null)       playbackControl.addPlaybackControlListener  (this.playbackListener  ) ;
            if (primaryGainControl != null)    primaryGainControl.addGainChangeListener (this.primaryGainListener  ) ;
            if (secondaryGainControl != null)  secondaryGainControl.addGainChangeListener (this.secondaryGainListener  ) ;
            if (subtitlingControl != null)     subtitlingControl.addSubtitleListener     (this.subtitleListener   ) ;
            if (uoMaskTableControl != null)    uoMaskTableControl.addUOMaskTableEventListener  (this.uoMaskTableListener  ) ;
            if (videoFormatControl != null)    videoFormatControl.addVideoFormatListener     (this.videoFormatListener) ;
        }
        catch (Throwable t)
        {
            // Catching Throwable keeps a failing plugin control from propagating out of this
            // method; the failure is only logged.
            Log.msg(t);
        }
    }


    /**
     * Player state events take the same path as the control events and are passed on unchanged.
     */
    public final void controllerUpdate(ControllerEvent event)
    {
        this.broadcastEvent(event);
    }


    /**
     * The monitor keeps no reference to the player, so the caller must pass the one given to
     * startListening, or the controller listener stays attached. A null player skips only that
     * last step.
     */
    final void stopListening(Player player)
    {
        try
        {
            // Listeners are removed from the stored references rather than from a new getControl
            // lookup, so the controls acquired at start are the ones cleaned up.
            if (this.angleControl != null)          this.angleControl.removeAngleChangeListener (this.angleListener   );
            if (this.asyncPiPControl != null)       this.asyncPiPControl.removePiPStatusListener (this.asyncPiPListener  ) ;
            if (this.dvbMediaSelectControl != null) this.dvbMediaSelectControl.removeMediaSelectListener (this.mediaSelectListener ) ;
            if (this.overallGainControl != null)    this.overallGainControl.removeGainChangeListener (this.overallGainListener ) ;
            if (this.panningControl != null)        this.panningControl.removePanningChangeListener      (this.panningListener ) ;
            if (this.pipControl != null)            this.pipControl.removePiPStatusListener      (this.pipStatusListener ) ;
            if (this.playbackControl != null)       this.playbackControl.removePlaybackControlListener  (this.playbackListener  ) ;
            if (this.primaryGainControl != null)    this.primaryGainControl.removeGainChangeListener (this.primaryGainListener  ) ;
            if (this.secondaryGainControl != null)  this.secondaryGainControl.removeGainChangeListener (this.secondaryGainListener  ) ;
            if (this.subtitlingControl != null)     this.subtitlingControl.removeSubtitleListener     (this.subtitleListener   ) ;
            if (this.uoMaskTableControl != null)    this.uoMaskTableControl.removeUOMaskTableEventListener(this.uoMaskTableListener  ) ;
            if (this.videoFormatControl != null)    this.videoFormatControl.removeVideoFormatListener     (this.videoFormatListener) ;

            // Clearing the references makes a repeated stopListening skip the controls and lets
            // them be released. If any removal above throws, these assignments and the player step
            // are skipped.
            this.angleControl          = null;
            this.asyncPiPControl       = null;
            this.dvbMediaSelectControl = null;
            this.overallGainControl    = null;
            this.panningControl        = null;
            this.pipControl            = null;
            this.playbackControl       = null;
            this.primaryGainControl    = null;
            this.secondaryGainControl  = null;
            this.subtitlingControl     = null;
            this.uoMaskTableControl    = null;
            this.videoFormatControl    = null;

            if (player != null)
            {
                player.removeControllerListener(this);
            }
        }
        catch (Throwable t)
        {
            Log.msg(t);
        }
    }


    // -------------------------------------------------------------------------
    // Protected constructors
    // -------------------------------------------------------------------------

    protected PlayerControlMonitor() { }


    /**
     * Each forwarder keeps the enclosing monitor in owner, the same object an inner class reaches
     * as PlayerControlMonitor.this, and hands every callback to broadcastEvent.
     */
    final class AngleChangeForwarder     implements AngleChangeListener
    {
        private final PlayerControlMonitor owner;

        AngleChangeForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void angleChange (AngleChangeEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    /**
     * Shares PiPStatusListener with PiPStatusForwarder but is a separate instance, so the
     * asynchronous PiP control and the PiP control can be registered and removed independently.
     */
    final class AsyncPiPStatusForwarder  implements PiPStatusListener
    {
        private final PlayerControlMonitor owner;

        AsyncPiPStatusForwarder()  { this.owner = PlayerControlMonitor.this; }

        public final void piPStatusChange (PiPStatusEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class MediaSelectForwarder     implements MediaSelectListener
    {
        private final PlayerControlMonitor owner;

        MediaSelectForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void selectionComplete (MediaSelectEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    /**
     * One of three GainChangeListener forwarders, this one attached to the overall gain control.
     */
    final class OverallGainForwarder     implements GainChangeListener
    {
        private final PlayerControlMonitor owner;

        OverallGainForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void gainChange (GainChangeEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class PanningForwarder         implements PanningChangeListener
    {
        private final PlayerControlMonitor owner;

        PanningForwarder()         { this.owner = PlayerControlMonitor.this; }

        public final void panningChange (PanningChangeEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class PiPStatusForwarder       implements PiPStatusListener
    {
        private final PlayerControlMonitor owner;

        PiPStatusForwarder()       { this.owner = PlayerControlMonitor.this; }

        public final void piPStatusChange (PiPStatusEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    /**
     * Mark and play item callbacks go out through the same path, so receivers tell them apart by
     * event class.
     */
    final class PlaybackForwarder        implements PlaybackListener
    {
        private final PlayerControlMonitor owner;

        PlaybackForwarder()        { this.owner = PlayerControlMonitor.this; }

        public final void markReached (PlaybackMarkEvent event)
        {
            owner.broadcastEvent (event);
        }

        public final void playItemReached (PlaybackPlayItemEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class PrimaryGainForwarder     implements GainChangeListener
    {
        private final PlayerControlMonitor owner;

        PrimaryGainForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void gainChange (GainChangeEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class SecondaryGainForwarder   implements GainChangeListener
    {
        private final PlayerControlMonitor owner;

        SecondaryGainForwarder()   { this.owner = PlayerControlMonitor.this; }

        public final void gainChange (GainChangeEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    /**
     * The subtitle callback delivers a plain EventObject, which is why broadcastEvent accepts
     * EventObject rather than a narrower type.
     */
    final class SubtitleForwarder        implements SubtitleListener
    {
        private final PlayerControlMonitor owner;

        SubtitleForwarder()        { this.owner = PlayerControlMonitor.this; }

        // when state of a subtitle changes
        public final void subtitleStatusChanged (EventObject event)
        {
            owner.broadcastEvent (event);
        }
    }

    /**
     * Forwards both mask table changes and masked operation events.
     */
    final class UOMaskTableForwarder     implements UOMaskTableListener
    {
        private final PlayerControlMonitor owner;

        UOMaskTableForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void receiveUOMaskTableChangedEvent (UOMaskTableChangedEvent event)
        {
            owner.broadcastEvent (event);
        }

        public final void receiveUOMaskedEvent (UOMaskedEvent event)
        {
            owner.broadcastEvent (event);
        }
    }

    final class VideoFormatForwarder     implements VideoFormatListener
    {
        private final PlayerControlMonitor owner;

        VideoFormatForwarder()     { this.owner = PlayerControlMonitor.this; }

        public final void receiveVideoFormatEvent (VideoFormatEvent event)
        {
            owner.broadcastEvent (event);
        }
    }


    // Every player and control event goes out as a media event action.
    final void broadcastEvent(EventObject event)
    {
        // The event object is passed through unchanged inside the Action, so receivers inspect its
        // class to tell controller, gain, playback and other events apart.
        super.broadcast(new Action(Bluray.AID_BD_MEDIA_EVENT, Action.AIDIOM_NOTIFIED, event, false));
    }

    @SuppressWarnings("unused")
    private void broadcastTimeEvent(MediaTimeEvent event)
    {
        super.broadcast(new Action(Bluray.AID_BD_MEDIA_EVENT, Action.AIDIOM_NOTIFIED, event, false));
    }

}
