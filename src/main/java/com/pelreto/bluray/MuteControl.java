/*
 * Records a mute setting and sends it to the player's secondary gain control on the next apply.
 * The applied flag makes each setting take effect once.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.SecondaryGainControl;

final class MuteControl implements PlayerEffect{
	public MuteControl(){

	}

	/**
	 * Starts true so apply does nothing until setMuted is called.
	 */
	private boolean applied = true;

	private boolean muted;

	final void setMuted(final boolean m){
		muted = m;
		applied = false;
	}

	public final void apply(final Player p){
        if(null==p) return;
		if(applied) return;
		Log.msg("apply " + muted);
		try{
			final SecondaryGainControl n = (SecondaryGainControl)p.getControl(SecondaryGainControl.class.getName());
			n.setMute(muted);
		}catch(final Throwable t){
            Log.msg(t);
		}
		applied = true;
	}
}
