/*
 * Writes a labelled snapshot of the default screen's current video, graphics and background
 * configurations to the log, one line per preference the platform reports. dump walks the three
 * devices in that order and puts the player's video size between the video and graphics templates.
 * dumpTemplate looks up each entry of the shared static preference list and formats it through
 * formatValue and priorityName. Keys that a template rejects with IllegalArgumentException are
 * skipped silently, so the output lists only what the implementation supports.
 */
package com.pelreto.bluray2;

import com.pelreto.cedp.Log;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import javax.media.Player;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HScreen;
import org.havi.ui.HScreenConfigTemplate;
import org.havi.ui.HScreenRectangle;
import org.havi.ui.HVideoConfigTemplate;

/**
 * Logs the preferences of the current video, graphics and background
 * configuration templates of the default screen.
 */
final class ConfigDumper {

	// Preference keys of the screen configuration templates and their labels.
	private final static List preferences = new LinkedList();
	static {
		// Entries are logged in the order they are added here, for every template type alike.
		preferences.add(new Preference(16,
				"KEEP_RESOLUTION"));
		preferences.add(new Preference(7,
				"PIXEL_ASPECT_RATIO"));
		preferences.add(new Preference(
				8, "PIXEL_RESOLUTION"));
		preferences.add(new Preference(
				9, "SCREEN_RECTANGLE"));
		preferences.add(new Preference(
				15, "GRAPHICS_MIXING"));
		preferences
				.add(new Preference(
						6,
						"VIDEO_GRAPHICS_PIXEL_ALIGNED"));
		preferences.add(new Preference(
				1,
				"ZERO_BACKGROUND_IMPACT"));
		preferences.add(new Preference(
				2,
				"ZERO_GRAPHICS_IMPACT"));
		preferences.add(new Preference(
				3,
				"ZERO_VIDEO_IMPACT"));

		preferences.add(new Preference(4,
				"INTERLACED_DISPLAY"));
		preferences.add(new Preference(5,
				"FLICKER_FILTERING"));
		preferences.add(new Preference(12,
				"VIDEO_MIXING"));
		preferences.add(new Preference(
				13, "MATTE_SUPPORT"));
		preferences
				.add(new Preference(
						14,
						"IMAGE_SCALING_SUPPORT"));
		preferences.add(new Preference(
				10,
				"CHANGEABLE_SINGLE_COLOR"));
		preferences.add(new Preference(
				11, "STILL_IMAGE"));
	}

	/**
	 * Any Throwable from one step is printed and ends the whole dump, so later devices are not
	 * logged after a failure; per-preference errors are contained inside dumpTemplate instead.
	 */
	final void dump(String id, Player player) {
		try {
			Log.msg("----- " + id + " -----");

			dumpTemplate(HScreen.getDefaultHScreen().getDefaultHVideoDevice()
					.getCurrentConfiguration().getConfigTemplate());

			// A null player skips only the video-size line; the three template dumps still run.
			if (player != null) {
				AWTVideoSizeControl videoSize = (AWTVideoSizeControl) player
						.getControl("javax.tv.media.AWTVideoSizeControl");
				dumpVideoSize(videoSize);
			}

			dumpTemplate(HScreen.getDefaultHScreen()
					.getDefaultHGraphicsDevice().getCurrentConfiguration()
					.getConfigTemplate());

			dumpTemplate(HScreen.getDefaultHScreen()
					.getDefaultHBackgroundDevice().getCurrentConfiguration()
					.getConfigTemplate());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The checks are not exclusive, so a template matching more than one type gets the last
	 * matching prefix, and one matching none keeps "?? ". Each log line reads prefix, label,
	 * bracketed value and priority name, for example "VT PIXEL_RESOLUTION <1920,1080> REQUIRED"
	 * for a Dimension value with priority 1.
	 */
	private void dumpTemplate(HScreenConfigTemplate template) {
		String id = "?? ";

		if (template instanceof HVideoConfigTemplate) id = "VT ";
		if (template instanceof HGraphicsConfigTemplate) id = "GT ";
		if (template instanceof HBackgroundConfigTemplate) id = "BT ";

		for (int i = 0; i < preferences.size(); i++) {
			try {
				Preference preference = (Preference) preferences.get(i);

				// No thorough checks here - assumes the preference id is valid for the config type in question.
				Object value = template.getPreferenceObject(preference.key);
				int priority = template.getPreferencePriority(preference.key);

				Log.msg(id + preference.label + " " + formatValue(value) + " " + priorityName(priority));
			} catch (IllegalArgumentException iae) {
				// Ignore. the implementation doesn't support it.
			} catch (Exception e) {
				// A failure on one key is printed and the loop moves on to the next preference.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs the source and destination rectangles of the current size, then the x and y scale
	 * factors, or "null" when the control reports no size.
	 */
	private void dumpVideoSize(AWTVideoSizeControl videoSize) {
		String id = "AWTVideoSize: ";
		AWTVideoSize size = null;

		if ((size = videoSize.getSize()) != null) {
			Log
					.msg(id + formatValue(size.getSource()) + " "
							+ formatValue(size.getDestination()) + " "
							+ size.getXScale() + "," + size.getYScale());
		} else {
			Log.msg(id + "null");
		}
	}

	/**
	 * Wraps the value in angle brackets. A Rectangle becomes "<x,y width,height>", and an
	 * HScreenRectangle prints its float fields the same way, such as "<0.0,0.0 1.0,1.0>". Anything
	 * else uses string concatenation, so null gives "<null>".
	 */
	private static String formatValue(Object value) {
		String str = "<";

		if (value instanceof Dimension) {
			Dimension dim = (Dimension) value;
			str += dim.width + "," + dim.height;
		} else if (value instanceof Rectangle) {
			Rectangle rect = (Rectangle) value;
			str += rect.x + "," + rect.y + " " + rect.width + "," + rect.height;
		} else if (value instanceof HScreenRectangle) {
			HScreenRectangle rect = (HScreenRectangle) value;
			str += rect.x + "," + rect.y + " " + rect.width + "," + rect.height;
		} else {
			str += value;
		}

		return str += ">";
	}

	/**
	 * Maps the template priority constants to their names; a value outside 1 to 5 comes back as
	 * its decimal digits, for example "7".
	 */
	private static String priorityName(int priority) {
		switch (priority) {
		case 3:
			return "DONT_CARE";
		case 2:
			return "PREFERRED";
		case 4:
			return "PREFERRED_NOT";
		case 5:
			return "REQUIRED_NOT";
		case 1:
			return "REQUIRED";
		}
		return "" + priority;
	}
	/**
	 * Pairs a boxed template preference key with the label printed for it; dumpTemplate reads only
	 * these two fields.
	 */
	private final static class Preference implements Comparable {

		Preference(int key, String label) {
			this.key = new Integer(key);
			this.label = label;
		}
		final Integer key;
		final String label;

		/**
		 * This is a cheesy implementation of equals() and hashcode() that is
		 * sure to cause problems at some point. Beware. The risk is that two
		 * {@link HScreenConfigTemplate} preference keys evaluate as equal with
		 * an integer comparison.
		 */
		public final boolean equals(Object obj) {
			return key.equals(obj);
		}

		public final int hashCode() {
			return key.hashCode();
		}

		public final int compareTo(Object o) {
			return (((Comparable) key).compareTo(o));
		}
	}
}
