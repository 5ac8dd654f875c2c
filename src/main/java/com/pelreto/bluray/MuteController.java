package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.GainControl;
import javax.media.Player;

import org.bluray.media.PrimaryGainControl;

/**
 * Applies a pending primary mute state once; dirty true means nothing pending.
 */
final class MuteController implements PlayerEffect {

	private boolean mute;
	private boolean dirty = true;

    /**
     * Returns false when there is no player, no gain control, or the query fails.
     */
    static boolean isMuted(Player player) {
        if (player == null) {
            return false;
        }
        boolean mute = false;
        try {
            Controller c = (Controller)player;
            GainControl ctrl = (PrimaryGainControl)c.getControl(
                    "org.bluray.media.PrimaryGainControl");
            if (ctrl != null) {
	            mute = ctrl.getMute();
            }
        } catch(Throwable t) {
            Log.msg(t);
        }
        return mute;
    }

    final void setMute(boolean mute) {
	    this.mute = mute;
        dirty = false; 
    }

    public final void apply(Player player) {
        if (player == null) {
            return;
        }
	    if (dirty) {
            return;
        }

        Log.msg("apply " + mute);

        try {
            Controller c = (Controller)player;
            GainControl ctrl = (PrimaryGainControl)c.getControl(
                        "org.bluray.media.PrimaryGainControl");
            if (ctrl != null) {
	            ctrl.setMute(mute);
            }
        } catch(Throwable t) {
            Log.msg(t);
        }

        // Cleared even if the control was missing or threw, so the mute request is dropped.
        dirty = true;
    }
}
