package com.pelreto.cedp;

import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

/**
 * An image that can be drawn onto a Canvas, either decoded from a URL or
 * wrapped around an existing AWT image.
 */
public class Image implements Drawable {
	/**
	 * open() waits at most this many milliseconds for the AWT image to be
	 * decoded.
	 */
	public static final long WAIT_TIMEOUT = 1000 * 30;
	 
	/**
	 * The symbolic name of this Image.
	 */
	public final String name;

	private java.awt.Image awtImage;
	private int imageWidth, imageHeight;

	/**
	 * Constructs an Image object with a symbolic name. Note that the 
	 * image is not decoded and no resources are acquired until open() 
	 * is called.
	 */
	public Image(String name) {
		// Concatenating with "" turns a null name into the string "null", so equals() and
		// hashCode() never see a null name.
		this.name = "" + name;
	}

	/**
	 * Acquires resources and decodes the image at the specified URL.
	 *
	 * @throws IOException if cannot open the specified image
	 */
	public void open(URL url) throws IOException {
		// AWT requires a component for the MediaTracker
		MediaTracker tracker = new MediaTracker(new Container());
		// Cleared first so that a failed decode does not leave the previous image in place for
		// close() or getAwtImage().
		awtImage = null;
		try { 
			long start = System.currentTimeMillis();
			if (CEDP.debug) Log.msg("decoding image...");
			
			// first create an image object
			awtImage = Toolkit.getDefaultToolkit().createImage(url);
			
			// then tell the tracker to track it
			final int imageId = 0;
			// The same id is passed to waitForID and statusID below; all of these calls must use
			// one id.
			tracker.addImage(awtImage, imageId);
	
			// block on load, for a bounded time
			tracker.waitForID(imageId, WAIT_TIMEOUT);
			
			if (CEDP.debug) {
				int status = tracker.statusID(imageId, false);
				boolean finished = tracker.checkID(imageId);
				boolean error = tracker.isErrorID(imageId);
				Log.msg("tracker s:" + status + " f:" + finished + " e:" + error);
			}
			
			// Elapsed time includes the tracker wait, so it can come close to WAIT_TIMEOUT when
			// the decode stalls.
			long delta = System.currentTimeMillis() - start;
	
			// must check image dimensions to confirm that load was successful
			imageWidth = awtImage.getWidth(null);
			imageHeight = awtImage.getHeight(null);
	
			if (CEDP.debug) Log.msg("width,height " + imageWidth + "," + imageHeight);
			// getWidth and getHeight return -1 until the size is known, so -1 here means the wait
			// timed out or decoding failed.
			if (imageWidth == -1 || imageHeight == -1) {
				awtImage = null;
				throw new IOException("bad image w,h");
			}
	
			// This estimates four bytes per pixel; for example 640x480 gives 1,228,800. close()
			// must subtract the same product.
			int memoryDelta = ((imageWidth * imageHeight) << 2);
			CEDP.impactImageMemory(memoryDelta);
			Log.msg(
				name
				+ " "
				+ imageWidth
				+ "x"
				+ imageHeight
				+ " "
				+ delta
				+ "ms +"
				+ memoryDelta
				+ " "
				+ CEDP.imageMemory()
			);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure from AWT is turned into an IOException, so callers need to handle
			// only one checked type.
			throw new IOException(e.getMessage());
		} finally {
			// This runs on both success and failure so the tracker does not keep a reference to
			// the image. Exceptions are swallowed because awtImage may still be null here.
			try { tracker.removeImage(awtImage); } catch (Exception e) { }
		}
	}

	/**
	 * Wraps an existing java.awt.Image.
	 *
	 * @throws IllegalArgumentException if obj is not a java.awt.Image
	 */
	public void open(Object obj) throws IllegalArgumentException, IOException {
		if (obj instanceof java.awt.Image == false) {
			throw new IllegalArgumentException("object not supported");
		}
		java.awt.Image anImage = (java.awt.Image) obj;
		// A null argument fails the instanceof test above, so it raises IllegalArgumentException
		// before the null check in setAwtImage can run.
		setAwtImage(anImage);
	}

	private void setAwtImage(java.awt.Image anImage) throws IOException {
		if (anImage == null) {
			throw new IOException("_awtimage is null");
		}
		// The field is assigned before validation and cleared again when the size is unknown.
		awtImage = anImage;
		try {
			// get the bare minimum properties
			imageWidth = awtImage.getWidth(null);
			imageHeight = awtImage.getHeight(null);
			if (CEDP.debug) Log.msg("width,height " + imageWidth + "," + imageHeight);
			if (imageWidth == -1 || imageHeight == -1) {
				awtImage = null;
				throw new IOException("bad image w,h");
			}
	
			// This must match the amount close() subtracts, otherwise CEDP's memory total drifts.
			int memoryDelta = ((imageWidth * imageHeight) << 2);
			CEDP.impactImageMemory(memoryDelta);
			Log.msg(
				name
				+ " "
				+ imageWidth
				+ "x"
				+ imageHeight
				+ " "
				+ memoryDelta
				+ " "
				+ CEDP.imageMemory()
			);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public final int width() {
		return imageWidth;
	}
	
	public final int height() {
		return imageHeight;
	}

	/**
	 * Closes a previously-opened image, freeing its resources. It is admissible
	 * to call close() multiple times.
	 */
	public void close() {
		// The null check makes repeated close() calls no-ops, so memory is subtracted only once
		// per open.
		if (awtImage != null) {
			int memoryDelta = ((imageWidth * imageHeight) << 2);
			CEDP.impactImageMemory(-memoryDelta);
			Log.msg(
				name
				+ " "
				+ imageWidth
				+ "x"
				+ imageHeight
				+ " -"
				+ memoryDelta
				+ " "
				+ CEDP.imageMemory()
			);
			awtImage.flush();
			awtImage = null;
			// Zeroing the sizes means width() and height() report 0 once the image is closed.
			imageWidth = 0;
			imageHeight = 0;
		}
	}

	/**
	 * Two images are considered equal if they have the same name.
	 *
	 * @throws ClassCastException if obj is not Image
	 */
	public final boolean equals(Object obj) throws ClassCastException {
		// Comparing with a null or non-Image argument throws NullPointerException or
		// ClassCastException; it never returns false.
		Image other = (Image) obj;
		return this.name.equals(other.name);
	}
	
	/**
	 * Returns the hash code for this Image, which is based on
	 * the name of the Image.
	 *
	 * @return Returns the hash code.
	 */
	public final int hashCode() {
		return this.name.hashCode();
	}

	/**
	 * Gives classes in the same package the raw java.awt.Image.
	 * 
	 * @return The AWT image associated with this Image, or null if there
	 * is none.
	 */
	final java.awt.Image getAwtImage() {
		return awtImage;
	}
}
