/*
 * Stops asynchronous picture-in-picture on a player once after setEnabled(true). A false value is
 * consumed by the next apply without calling the control.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.AsynchronousPiPControl;

final class PipStopper implements PlayerEffect {

    private boolean enabled;
    private boolean applied = true;

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applied = false;
    }

    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (applied) {
            return;
        }

        Log.msg("apply " + enabled);

        try {
            // If getControl returns null, the stop call throws and is logged like any other
            // failure.
            if (enabled) {
                AsynchronousPiPControl pip =
                    (AsynchronousPiPControl)player.getControl(
                        "org.bluray.media.AsynchronousPiPControl");
                pip.stop();
            }
        } catch (Throwable t) {
            Log.msg(t);
        }

        // Set whatever happened, so nothing is retried until setEnabled is called again.
        applied = true;
    }
}
