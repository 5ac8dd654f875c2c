/*
 * Tracks a requested picture-in-picture visibility and applies it once through the player's PiP
 * control. A static reader returns the current visibility, or false when it cannot be read.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.PiPControl;

final class PiPDisplayControl implements PlayerEffect{
	public PiPDisplayControl(){

	}

	/**
	 * True until setDisplay is called; apply sets it back even when the control is absent or
	 * throws.
	 */
	private boolean applied = true;
	private boolean display;

	static final boolean readDisplay(final Player p){
        if(null==p) return false;
        boolean b = false;
		try{
			final PiPControl n = (PiPControl)p.getControl(PiPControl.class.getName());
			if(null!=n){
				b = n.getDisplay();
			}
		}catch(final Throwable t){
		    Log.msg(t);
		}
		return(b);
	}

	final void setDisplay(final boolean b){
		display = b;
		applied = false;
	}

	public final void apply(final Player p){
        if(null==p) return;
		if(applied) return;
		Log.msg("apply " + display);
		try{
			final PiPControl n = (PiPControl)p.getControl(PiPControl.class.getName());
			if(null!=n){
				n.setDisplay(display);
			}
		}catch(final Throwable t){
            Log.msg(t);
        }
		applied = true;
	}
}
