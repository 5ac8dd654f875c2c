package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.Player;

import org.bluray.media.SecondaryGainControl;

/**
 * Holds one requested mute state for the secondary audio gain until the next apply.
 */
final class MuteControl implements PlayerEffect{
	public MuteControl(){

	}

	private boolean pending = true;

	private boolean muted;

	final void setMuted(final boolean m){
		muted = m;
		pending = false;
	}

	public final void apply(final Player p){
        if(null==p) return;
		if(pending) return;
		Log.msg("apply " + muted);
		try{
			final Controller c = (Controller)p;
			final SecondaryGainControl n = (SecondaryGainControl)c.getControl(SecondaryGainControl.class.getName());
			// A missing control gives a null here; the resulting exception is caught and logged
			// below.
			n.setMute(muted);
		}catch(final Throwable t){
            Log.msg(t);
		}
		// Re-armed even on failure, so each setMuted is attempted once.
		pending = true;
	}
}
