/*
 * Takes a playlist locator string and, when applied, switches the player to that playlist, logging
 * how many milliseconds the switch took.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;

final class PlayListSelector implements PlayerEffect{
	public PlayListSelector(){

	}

	private String playList;

	final void setPlayList(final String s){
		playList = s;
	}

	public final void apply(final Player p){
        if(null==p) return;
		if(null==playList) return;
		long t = System.currentTimeMillis();
		try{
			final BDLocator l = new BDLocator(playList);
			final PlayListChangeControl n = (PlayListChangeControl)p.getControl(PlayListChangeControl.class.getName());
			n.selectPlayList(l);
		}catch(final Throwable e){
            Log.msg(e);
        }
		// The elapsed time includes parsing the locator and also covers failures, since any
		// exception is caught above.
		t = (System.currentTimeMillis() - t);
		Log.msg("apply " + playList + " " +t);
		playList = null;
	}
}
