/*
 * Mutes or unmutes a player's primary audio through PrimaryGainControl and can read the current
 * state back. setMute records the wanted state, and the next apply with a non-null player sends it
 * once.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.GainControl;
import javax.media.Player;

import org.bluray.media.PrimaryGainControl;

/**
 * Applies a pending primary mute state once; applied true means nothing pending.
 */
final class MuteController implements PlayerEffect {

	private boolean mute;
	private boolean applied = true;

    /**
     * Returns false when there is no player, no control or the query throws, so an unknown state
     * reads as unmuted.
     */
    static boolean isMuted(Player player) {
        if (player == null) {
            return false;
        }
        boolean mute = false;
        try {
            GainControl ctrl = (PrimaryGainControl)player.getControl(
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
        applied = false; 
    }

    public final void apply(Player player) {
        if (player == null) {
            return;
        }
	    if (applied) {
            return;
        }

        Log.msg("apply " + mute);

        try {
            GainControl ctrl = (PrimaryGainControl)player.getControl(
                        "org.bluray.media.PrimaryGainControl");
            if (ctrl != null) {
	            ctrl.setMute(mute);
            }
        } catch(Throwable t) {
            Log.msg(t);
        }

        // Set even when the control is missing or throws, so the request is dropped rather than
        // retried on the next apply.
        applied = true;
    }
}
