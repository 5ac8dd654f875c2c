/*
 * Holds a requested picture-in-picture stream number as text and applies it once by parsing it and
 * selecting it on the player's PiP control. A static helper reads the current stream.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.PiPControl;
import org.bluray.media.StreamNotAvailableException;

final class PiPStreamSelector implements PlayerEffect{
	public PiPStreamSelector(){

	}

	private String streamNumber;

	static final int readCurrentStream(final Player p){
	    // -1 means no stream could be read, because the player is null, there is no control, or an
	    // error occurred.
	    if(null==p) return -1;
		int i = -1;
		try{
			final PiPControl n = (PiPControl)p.getControl(PiPControl.class.getName());
            if (null != n) {
                i = n.getCurrentStreamNumber();
            }
		}catch(final Throwable t){
            Log.msg(t);
		}
		return(i);
	}

	final void setStreamNumber(final String s) {
		streamNumber = s;
	}

	public final void apply(final Player p){
        if (null == p) return;
		if(null==streamNumber) return;
        Log.msg("apply " + streamNumber);
		// Declared outside the try so the unavailable-stream message can report the parsed number.
		int i = 0;
		try{
			i = Integer.parseInt(streamNumber);
			final PiPControl n = (PiPControl)p.getControl(PiPControl.class.getName());
            if (null != n) {
                n.selectStreamNumber(i);
            }
		}catch(final NumberFormatException e){
			Log.msg("WARNING: BAD STREAM NUMBER " + streamNumber);
		}catch(final StreamNotAvailableException e){
			Log.msg("WARNING: STREAM NUMBER NOT AVAIABLE " + i);
		}catch(final Throwable t){
            Log.msg(t);
		}
		// Cleared on every path past the null checks, so each request is tried once.
		streamNumber = null;
	}
}
