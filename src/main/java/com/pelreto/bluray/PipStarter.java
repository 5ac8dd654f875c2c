/*
 * Starts asynchronous picture-in-picture on a player once after setEnabled(true). After
 * setEnabled(false), the next apply only clears the pending state and never touches the control.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.AsynchronousPiPControl;

final class PipStarter implements PlayerEffect {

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
            if (enabled) {
                AsynchronousPiPControl pip =
                        (AsynchronousPiPControl)player.getControl(
                            "org.bluray.media.AsynchronousPiPControl");
                pip.start();
            }
        } catch (Throwable t) {
            Log.msg(t);
        }

        // Set after every outcome, so a failed start is tried again only after a new setEnabled
        // call.
        applied = true;
    }
}
