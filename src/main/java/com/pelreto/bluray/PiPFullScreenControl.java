package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.Player;

import org.bluray.media.PiPControl;

/**
 * Holds one requested PiP full-screen state until the next apply.
 */
final class PiPFullScreenControl implements PlayerEffect{
	public PiPFullScreenControl(){

	}
	private boolean pending = true;
	private boolean fullScreen;
	final void setFullScreen2(final boolean b){
		fullScreen = b;
		pending = false;
	}
	public final void apply(final Player p){
        if(null==p) return;
		if(pending) return;
        Log.msg("apply " + fullScreen);
		try{
			final Controller c = (Controller)p;
			final PiPControl n = (PiPControl)c.getControl(PiPControl.class.getName());

			// A missing PiPControl leads to an exception that is caught and logged.
			n.setFullScreen(fullScreen);
		}catch(final Throwable t){
            Log.msg(t);
		}
		// Re-armed even on failure, so each request is attempted once.
		pending = true;
	}
}
