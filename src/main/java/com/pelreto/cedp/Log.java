package com.pelreto.cedp;

import java.awt.Graphics2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Log.java is a singleton for handling informational messages for the CEDP framework.
 * Run-time behavior is controlled by the mode passed to open().
 */
public class Log {
	/**
	 * Modes are bit flags; SCREEN and SCREEN_ON_EXCEPTION are tested with masks and can be
	 * combined with SYSOUT.
	 */
	public static final int MODE_OFF = 0;
	public static final int MODE_SYSOUT = 1;
	public static final int MODE_SCREEN = 2;
	public static final int MODE_SCREEN_ON_EXCEPTION = 4;
	
	/**
	 * The history buffer retains the last lines of text output, so that they
	 * can be drawn onscreen.
	 */
	private static final int MAX_HISTORY = 16;

	/**
	 * A set of log channel objects that should be directed messages.
	 * We could use a List here, but the set will prevent double
	 * notification.
	 */
	private static final Set channels = Collections.synchronizedSet(new HashSet());

	/**
	 * List of the most recent text messages to be written.
	 */
	private static final List history = Collections.synchronizedList(new LinkedList());
	
	/**
	 * Size and position of the onscreen history raster.
	 */
	private static final int RASTER_WIDTH = 640 + 10;
	/**
	 * Each text line takes 18 pixels. With MAX_HISTORY plus one retained lines, starting at y 154
	 * keeps the rows within the 325-pixel raster.
	 */
	private static final int RASTER_HEIGHT = 320 + 5;
	private static final int RASTER_X = -595;
	private static final int RASTER_Y = 320 - 5 - 2;
	private static Raster raster = null;

	private static long startFreeMemory;
	
	private static int mode = MODE_OFF;
	private static boolean verbose = false;
	
	private static boolean historyDirty;
	
	public static final void open(int mode, boolean verbose) {
		Log.mode = mode;
		Log.verbose = verbose;
		
		// Collecting garbage first gives heap() a steadier baseline of free memory.
		System.gc();
		startFreeMemory = Runtime.getRuntime().freeMemory();
	}
		
	/**
	 * Adds the specified channel that will receive messages dispatched 
	 * by this singleton. It is ok to pass null to this method
	 * (the request will be ignored). 
	 * 
	 * @param channel The LogChannel to add.
	 */
	public static final void addChannel(LogChannel channel) {
		try {
			if (channel != null) {
				channels.add(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the specified channel from the list of channels that
	 * receive notice from this singleton. It is ok to pass null to 
	 * this method (the request will be ignored). 
	 * 
	 * @param channel The LogChannel to remove.
	 */
	public static final void removeChannel(LogChannel channel) {
		try {
			if (channel != null) {
				channels.remove(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the history raster if screen mode is enabled.
	 */
	static void openRaster() {
		if (isRasterEnabled() && raster == null) {
			try {
				raster = new Raster("log.raster");
				raster.open(RASTER_WIDTH, RASTER_HEIGHT);
				int fontSize = 16;
				// Raster.setFont is ignored unless the raster opened successfully.
				raster.setFont(new Font("SansSerif", true, false, fontSize));
			} catch (Exception e) {
				raster = null;
				// If the raster cannot be created, screen mode is dropped so later draws do not
				// retry it.
				mode &= ~MODE_SCREEN;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true if the log is in verbose mode.
	 */
	public static boolean verbose() {
		return verbose;
	}

	/**
	 * Sends the specified message to all channels and appends it to the history.
	 * The message is ignored if the log is off.
	 * 
	 * @param text The text message to write.
	 */
	public static final void msg(String text) {
		// Only an exact MODE_OFF silences the log; any nonzero combination of flags logs.
		if (mode == MODE_OFF) {
			return;
		}
		
		// echo to channels
		notifyChannels(text);

		appendHistory(text);
	}
	
	/**
	 * This method sends the specified exception to log. It is safe to pass a null to this method;
	 * if the object is null, the operation is ignored. The stack trace of the exception is
	 * always printed.
	 * 
	 * If the log mode is MODE_SCREEN_ON_EXCEPTION, the mode converts to MODE_SCREEN when the
	 * first exception is notified.
	 * 
	 * @param e The exception to be diagnosed.
	 */
	public static final void msg(Throwable e) {
		if (e == null) {
			return;
		}
		
		// The stack trace is printed even when the log is off.
		e.printStackTrace();

		if (mode == MODE_OFF) {
			return;
		}
		
		// convert mode from MODE_SCREEN_ON_EXCEPTION to MODE_SCREEN
		if ((mode & MODE_SCREEN_ON_EXCEPTION) != 0 && raster == null) {
			mode &= ~MODE_SCREEN_ON_EXCEPTION;
			mode |= MODE_SCREEN;
			openRaster();
		}

		// echo to channels
		notifyChannels(e);

		appendHistory(e.getClass().getName() + ": " + e.getMessage());
	}
	
	/**
	 * Logs the heap memory in use and the change in free memory since
	 * open() was called.
	 * 
	 * @param msg A text message to associate with this heap message.
	 * @param checkpoint A numeric value to associate with this heap message.
	 */
	public static final void heap(String msg, int checkpoint) {
		if (mode == MODE_OFF) {
			return;
		}
		
		long total = Runtime.getRuntime().totalMemory(); 
		long free = Runtime.getRuntime().freeMemory();
		long inuse = total - free;
		// Positive means free memory has shrunk since open(); negative means the heap now has more
		// free memory than it did then.
		long freed = startFreeMemory - free;
		String text = msg + " heap (" + checkpoint + ") u: " + inuse + " d: " + freed;
		notifyChannels(text);
		appendHistory(text);
	}

	/**
	 * This method closes the log, clearing the history.
	 */
	public static final void close() {
		try {
			history.clear();
			// Channels and the raster are left as they are; closeRaster and removeChannel must be
			// called separately.
			mode = MODE_OFF;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If this singleton is switched "on" in SCREEN mode, this method
	 * draws the scrolling history of the singleton.
	 * 
	 * @return true if operation succeeded.
	 */
	private static boolean drawOverlay(Canvas canvas) {
		if (isRasterEnabled() == false) {
			return false;
		}
		if (canvas == null) {
			return false;
		}

		if (raster != null) {
			redrawRaster();
			canvas.drawDrawable(
				raster,
				RASTER_X,
				RASTER_Y,
				1.0f,
				1.0f
			);
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * If this singleton is switched "on" in SCREEN mode, this method
	 * draws the scrolling history of the singleton onto a Graphics2D destination. 
	 * 
	 * @return true if operation succeeded.
	 */
	static boolean drawOverlay(Graphics2D g) {
		if (isRasterEnabled() == false) {
			return false;
		}
		if (g == null) {
			return false;
		}

		if (raster != null) {
			redrawRaster();
			// This destination uses fixed pixel offsets and ignores RASTER_X and RASTER_Y, which
			// are used only by the Canvas overload.
			g.drawImage(
				raster.getAwtImage(), 
				40, 
				75,
				null
			);
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Closes the history raster.
	 */
	static void closeRaster() {
		if (raster != null) {
			raster.close();
			raster = null;
		}
	}

	private static void redrawRaster() {
		// Redrawing happens only after new history, so a repeated overlay draw reuses the pixels
		// already in the raster.
		if (historyDirty == false) {
			return;
		}
		if (raster != null) {
			// centered coordinates for the background
			raster.setOrientation(Raster.CENTERED);

			// white border around a black background
			raster.clip(0, 0, RASTER_WIDTH, RASTER_HEIGHT);
			raster.drawRectangle(0, 0, RASTER_WIDTH, RASTER_HEIGHT, ARGB.WHITE, 1.0f);

			// The black fill is clipped 3 pixels short on the right and top, leaving part of the
			// white rectangle showing as a border.
			raster.clip(0, 0, RASTER_WIDTH - 3, RASTER_HEIGHT - 3);
			raster.drawRectangle(0, 0, RASTER_WIDTH, RASTER_HEIGHT, ARGB.BLACK, 1.0f);
			
			// now draw each line of text, from the top down
			raster.setOrientation(Raster.UPPERLEFT);

			int yOffset = 154;
			// loggers on other threads wait while the lines are read
			synchronized (history) {
			int count = history.size();
			for (int i = 0; i < count; ++i) {
				String line = (String) history.get(i);
				// UPPERLEFT anchors the text at its corner instead of its center; the offset
				// is measured from the raster's middle.
				raster.drawText(line, -309, yOffset, ARGB.ORANGE, 1.0f);
				yOffset -= 18;
			}
			}
		} else {
			// ensure that we don't call here again
			mode &= ~MODE_SCREEN;
		}
		historyDirty = false;
	}

	/**
	 * Appends a line of text to the history list. Removes the oldest
	 * line of text if the history is at capacity.
	 */
	private static void appendHistory(String msg) {
		if (mode == MODE_OFF) {
			return;
		}

		String tname = Thread.currentThread().getName();
		// if no good name can be gotten, get an id
		if (tname == null || tname.length() > 6) {
			tname = "" + Thread.currentThread().hashCode();
		}
		String line;
		if (verbose) {
			line = "[" + tname + "] CEDP " + msg;
		} else {
			line = "CEDP " + msg;
		}
		
		System.out.println(line);
		
		// maintain a short history
		if (history.size() > MAX_HISTORY) {
			history.remove(0);
		}
		history.add(line);
		
		historyDirty = true;
	}
	
	private static boolean isRasterEnabled() {
		return ((mode & MODE_SCREEN) != 0);
	}
	
	/**
	 * Delivers the message to all registered channels.
	 */
	private static void notifyChannels(String msg) {
		if (msg == null) {
			return;
		}
		
		// notify channels
		if (channels != null && channels.isEmpty() == false) {
			try {
				// Taking a snapshot lets channels register or unregister during delivery without
				// breaking the loop. The first channel that throws stops delivery to the rest.
				Object[] objs = channels.toArray(new LogChannel[] { } );
				for (int i = 0; objs != null && i < objs.length; ++i) {
					LogChannel channel = (LogChannel) objs[i];
					channel.message(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delivers the exception to all registered channels.
	 */
	private static void notifyChannels(Throwable e) {
		if (e == null) {
			return;
		}
		
		// notify channels
		if (channels != null && channels.isEmpty() == false) {
			try {
				Object[] objs = channels.toArray(new LogChannel[] { } );
				for (int i = 0; objs != null && i < objs.length; ++i) {
					LogChannel channel = (LogChannel) objs[i];
					channel.message(e);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private Log() {
		super();
	}
}
