/*
 * Holds a requested primary audio stream number as text. On apply, it parses the number, selects
 * it through the player's primary audio control, and then clears the request.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;

final class PrimaryAudioStream implements PlayerEffect{

	public PrimaryAudioStream(){

	}

	private String streamNumber;

	static final int readCurrentStream(final Player p){
		// Returns -1 when there is no player; a missing control throws inside the try, which also
		// leaves -1.
		if(null==p) return -1;
		int i = -1;
		try{
			final PrimaryAudioControl n = (PrimaryAudioControl)p.getControl(PrimaryAudioControl.class.getName());
			i = n.getCurrentStreamNumber();
		}catch(final Throwable t){
		    Log.msg(t);
        }
         return i;
	}

	final void setStreamNumber(final String s){
		streamNumber = s;
	}

	public final void apply(final Player p){
        if(null==p) return;
		if(null==streamNumber) return;
		Log.msg("apply " + streamNumber);
		int i = 0;
		try{
			i = Integer.parseInt(streamNumber);
			final PrimaryAudioControl n = (PrimaryAudioControl)p.getControl(PrimaryAudioControl.class.getName());
			n.selectStreamNumber(i);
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
