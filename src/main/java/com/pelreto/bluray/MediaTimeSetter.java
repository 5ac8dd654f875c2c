package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.Player;
import javax.media.Time;

/**
 * Seeks the player to a pending media time, waiting until the player is realized.
 */
final class MediaTimeSetter implements PlayerEffect {

    private Time mediaTime = BDMedia.TIME_ZERO;
    private boolean dirty = true;

    void setTime(float timeSeconds) {
        mediaTime = new Time(timeSeconds);
        dirty = false;
    }

    // set the pending media time unless the player is unrealized or realizing
    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (dirty) {
            return;
        }

        try {
            boolean tooEarly = ((Controller)player).getState() == Controller.Unrealized ||
                    ((Controller)player).getState() == Controller.Realizing;

            if (!tooEarly) {
                // clear for all failures too
                dirty = true;
                ((Clock)player).setMediaTime(mediaTime);
            }


        } catch (Throwable t) {
            Log.msg(t);
        }
    }
}
