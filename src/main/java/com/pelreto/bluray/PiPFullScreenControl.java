/*
 * Stores a requested picture-in-picture full-screen state and applies it once to the player's PiP
 * control.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.PiPControl;

final class PiPFullScreenControl implements PlayerEffect{
	public PiPFullScreenControl(){

	}
	private boolean applied = true;
	private boolean fullScreen;
	final void setFullScreen(final boolean b){
		fullScreen = b;
		applied = false;
	}
	public final void apply(final Player p){
        if(null==p) return;
		if(applied) return;
        Log.msg("apply " + fullScreen);
		try{
			final PiPControl n = (PiPControl)p.getControl(PiPControl.class.getName());

			n.setFullScreen(fullScreen);
		}catch(final Throwable t){
            Log.msg(t);
		}
		// Set even after a failure, so a failed request is logged and dropped rather than retried.
		applied = true;
	}
}
