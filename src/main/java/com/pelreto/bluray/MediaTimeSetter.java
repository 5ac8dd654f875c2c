/*
 * Holds a media time in seconds and sets it on a player once. While the player is unrealized or
 * realizing it waits, so a later apply call can still set the time.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.Player;
import javax.media.Time;

final class MediaTimeSetter implements PlayerEffect {

    private Time mediaTime = BDMedia.TIME_ZERO;
    /**
     * Starts true, so apply does nothing until setTime is called.
     */
    private boolean applied = true;

    void setTime(float timeSeconds) {
        mediaTime = new Time(timeSeconds);
        applied = false;
    }

    // set the pending media time unless the player is unrealized or realizing
    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (applied) {
            return;
        }

        try {
            boolean tooEarly = player.getState() == Controller.Unrealized ||
                    player.getState() == Controller.Realizing;

            if (!tooEarly) {
                // marked applied for all failures too
                applied = true;
                player.setMediaTime(mediaTime);
            }


        } catch (Throwable t) {
            Log.msg(t);
        }
    }
}
