/*
 * Keeps a pending angle request as text. When applied to a player, it parses the text and selects
 * that angle through the player's angle control. A static helper reads the current angle and
 * returns 1 when the player is null, the control is absent, or an error occurs.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;

final class AngleSelector implements PlayerEffect {
	public AngleSelector() {

	}

	private String angleNumber;

	static final int readCurrentAngle(final Player p) {
		if (null == p) return 1;
        int i = 1;
		try {
			final AngleControl n = (AngleControl) p
					.getControl(AngleControl.class.getName());
			if (null != n) {
				i = n.getCurrentAngle();
			}
		} catch (final Throwable t) {
		    Log.msg(t);
		}
		return (i);
	}

	final void setAngleNumber(final String s) {
		angleNumber = s;
	}

	public final void apply(final Player p) {
		if (null == p) return;
		if (null == angleNumber) return;
		Log.msg("apply " + angleNumber);
		try {
			final int i = Integer.parseInt(angleNumber);
			final AngleControl n = (AngleControl) p
					.getControl(AngleControl.class.getName());
			if (null != n) {
				n.selectAngle(i);
			}
		} catch (final NumberFormatException e) {
			Log.msg("WARNING: BAD ANGLE NUMBER " + angleNumber);
		} catch (final InvalidAngleException e) {
			Log.msg("WARNING: ANGLE NUMBER NOT AVAIABLE " + angleNumber);
		} catch (final Throwable t) {
            Log.msg(t);
		}
		// Cleared whether or not selection worked, so a bad value is logged once and not retried.
		angleNumber = null;
	}
}
