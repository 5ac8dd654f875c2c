/*
 * Selects a secondary audio stream on a player. setStreamNumber queues the stream number as text,
 * and the next apply with a player parses it, selects that stream and clears it.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.StreamNotAvailableException;

final class SecondaryAudioSelector implements PlayerEffect {

    /**
     * null means no selection is pending.
     */
    private String streamNumber;

    SecondaryAudioSelector() {}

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

        // Declared outside the try so the not-available warning can show the parsed value, for
        // example 3 from "3".
        int number = 0;
        try {
            number = Integer.parseInt(streamNumber);
            SecondaryAudioControl ctrl = (SecondaryAudioControl)
                    player.getControl("org.bluray.media.SecondaryAudioControl");
            ctrl.selectStreamNumber(number);

        } catch (NumberFormatException e) {
            Log.msg("WARNING: BAD STREAM NUMBER " + streamNumber);
        } catch (StreamNotAvailableException e) {
            Log.msg("WARNING: STREAM NUMBER NOT AVAIABLE " + number);
        } catch (Throwable t) {
            Log.msg(t);
        }

        // Cleared after every outcome, including unparsable text such as "x", so each queued value
        // is tried only once.
        streamNumber = null;
    }
}
