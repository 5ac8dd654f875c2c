package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.Player;

import org.bluray.media.AsynchronousPiPControl;

/**
 * Starts asynchronous picture-in-picture once per setEnabled call.
 */
final class PipStarter implements PlayerEffect {

    private boolean enabled;
    private boolean dirty = true;

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        dirty = false;
    }

    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (dirty) {
            return;
        }

        Log.msg("apply " + enabled);

        try {
            // When disabled, the request is consumed without calling the player.
            if (enabled) {
                Controller c = (Controller)player;
                AsynchronousPiPControl pip =
                        (AsynchronousPiPControl)c.getControl(
                            "org.bluray.media.AsynchronousPiPControl");
                pip.start();
            }
        } catch (Throwable t) {
            Log.msg(t);
        }

        // Cleared after any outcome, including a failed start, so there is no retry.
        dirty = true;
    }
}
