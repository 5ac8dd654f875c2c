/*
 * Reads and selects a player's subtitle stream through SubtitlingControl. setStreamNumber holds a
 * pending number as text, and apply parses and selects it, then drops it whatever the outcome.
 * getCurrentStream is a separate static query that does not touch the pending value.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitlingControl;

final class SubtitleSelector implements PlayerEffect {

    private String streamNumber;

    SubtitleSelector() {}

    // return -1 if there is no player or the query fails
    static int getCurrentStream(Player player) {
        if (player == null) {
            return -1;
        }
        // A missing control also gives -1, because calling getCurrentStreamNumber on null throws
        // into the catch.
        int number = -1;
        try {
            SubtitlingControl ctrl = (SubtitlingControl)
                    player.getControl("org.bluray.media.SubtitlingControl");
            number = ctrl.getCurrentStreamNumber();
        } catch (Throwable t) {
            Log.msg(t);
        }
        return number;
    }

    final void setStreamNumber(String streamNumber) {
        this.streamNumber = streamNumber;
    }

    // clears the pending stream number after use
    public final void apply(Player player) {
        if (player == null) {
            return;
        }
        if (streamNumber == null) {
            return;
        }

        Log.msg("apply " + streamNumber);

        // Stays 0 only when parsing fails, and that warning prints the raw text instead, so this 0
        // is never shown.
        int number = 0;
        try {
            number = Integer.parseInt(streamNumber);
            SubtitlingControl ctrl = (SubtitlingControl)
                    player.getControl("org.bluray.media.SubtitlingControl");
            ctrl.selectStreamNumber(number);

        } catch (NumberFormatException e) {
            Log.msg("WARNING: BAD STREAM NUMBER " + streamNumber);
        } catch (StreamNotAvailableException e) {
            Log.msg("WARNING: STREAM NUMBER NOT AVAIABLE " + number);
        } catch (Throwable t) {
            Log.msg(t);
        }

        // Cleared even after a parse or selection failure, so a bad value such as "two" is logged
        // once and not retried.
        streamNumber = null;
    }
}
