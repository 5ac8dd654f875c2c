package com.pelreto.cedp;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * The Raster class encapsulates a two-dimensional pixel grid in the window system.
 * A raster is an object that you draw upon, which can itself be drawn as a Drawable.
 */
public class Raster implements Drawable, Graphical {
	/**
	 * The symbolic name of this Raster.
	 */
	public final String name;

	/**
	 * This default is set on the graphics when the raster is opened; setFont has no effect until then.
	 */
	private Font font = new Font("Sans Serif", true, false, 48);
	private BufferedImage buffer;
	private Graphics2D graphics;
	private int width, height;

	private int orientation = CENTERED;
	private int originX, originY;
	private Composite previousComposite = AlphaComposite.Src;

	/**
	 * Constructs a Raster with the specified symbolic name.
	 */
	public Raster(String name) {
		this.name = "" + name;
	}

	/**
	 * Opens the raster, implicitly acquiring any resources needed for the lifetime
	 * of the raster.
	 *
	 * @throws IllegalArgumentException if width or height are less than one 
	 */
	public final void open(int nWidth, int nHeight) throws IllegalArgumentException {
		if (nWidth < 1 || nHeight < 1) {
			throw new IllegalArgumentException();
		}
		try {
			width = nWidth;
			height = nHeight;
			// The origin is the raster's center; for example a width of 650 gives originX 325.
			originX = width >> 1;
			originY = height >> 1;
			
			if (CEDP.isEmulator()) {
				// let the primary display create the buffer
				buffer = Display.getPrimary().createBufferedImage(width, height);
			} else {
				// create a buffer compatible with the default screen
				GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
				buffer = env
					.getDefaultScreenDevice()
					.getDefaultConfiguration()
					.createCompatibleImage(width, height);
			}
			
			// we need a buffer that supports alpha
			switch (buffer.getColorModel().getTransparency()) {
			case Transparency.TRANSLUCENT:
			case Transparency.BITMASK:
				break;
			default:
				Log.msg("WARNING: BUFFER TRANSPARENCY IS " + buffer.getColorModel().getTransparency());
				break;
			}
			
			// Graphics is created only after the buffer exists; every draw method checks graphics
			// for null to detect an unopened raster.
			graphics = buffer.createGraphics();
			graphics.setFont(font.awtFont);
			
			int memoryDelta = ((width * height) << 2);
			CEDP.impactImageMemory(memoryDelta);
			Log.msg(
				name
				+ " "
				+ width
				+ "x"
				+ height
				+ " +"
				+ memoryDelta
				+ " "
				+ CEDP.imageMemory()
			);
		} catch (Exception e) {
			// Failures are only printed, so the raster can be left with a nonzero size but a null
			// buffer or graphics.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the backing image of this Raster, or null if it is not open.
	 */
	final java.awt.Image getAwtImage() {
		return buffer;
	}
	
	/**
	 * See Drawable.
	 */
	public final int width() {
		return width;
	}
	
	/**
	 * See Drawable.
	 */
	public final int height() {
		return height;
	}

	/**
	 * Returns the value of the pixel at the specified coordinates.
	 * 
	 * @param sx The source x-coordinate, which should be in a valid range.
	 * @param sy The source y-coordinate, which should be in a valid range.
	 * @return The pixel value in ARGB form, or 0 if the raster is not open.
	 */
	public final int getPixel(int sx, int sy) {
		int pixel = 0;
		if (buffer != null) {
			pixel = buffer.getRGB(sx, sy);
		}
		return pixel;
	}

	/**
	 * Fetches a rectangular set of pixels from the specified (x,y) coordinate offset 
	 * of the image.
	 *
	 * @throws IllegalArgumentException if there are parameter errors.
	 */
	public final void getPixels(
		int x, int y, int width, int height, int[] pixels, int offset, int scanLength) 
		throws IllegalArgumentException 
	{
		if (pixels == null) {
			throw new IllegalArgumentException("pixels is null");
		}
		if (buffer != null) {
			buffer.getRGB(x, y, width, height, pixels, offset, scanLength);
		}
	}
	
	/**
	 * Fetches a rectangular set of pixels from the specified (x,y) coordinate offset 
	 * of the image.
	 */
	public final int[] getPixels(int x, int y, int width, int height, int offset, int scanLength) {
		if (buffer != null) {
			return buffer.getRGB(x, y, width, height, null, offset, scanLength);
		} else {
			return new int[0];
		}
	}
	
	/**
	 * Draws a rectangular set of pixels at the specified (x,y) coordinate offset 
	 * of the image.
	 */
	public final void setPixels(
		int x, int y, int width, int height, int[] pixels, int offset, int scanLength) 
	{
		if (pixels == null) {
			throw new IllegalArgumentException("pixels is null");
		}
		if (buffer != null) {
			buffer.setRGB(x, y, width, height, pixels, offset, scanLength);
		}
	}

	/**
	 * Draws the image to this Raster at the (0,0) coordinate.
	 *
	 * @throws IllegalArgumentException if image is null
	 */
	public final void assume(Image image)
		throws IllegalArgumentException 
	{
		if (image == null) {
			throw new IllegalArgumentException();
		}
		try {
			drawDrawable(image, 0, 0, 1.0f, 1.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the orientation of the drawing coordinate system.
	 * 
	 * @return The orientation.
	 */
	public final int getOrientation() {
		return orientation;
	}
	
	/**
	 * Sets the orientation of the drawing coordinate system. The orientation is
	 * CENTERED or UPPERLEFT, or else the value is ignored.
	 * 
	 * @param nOrientation The orientation.
	 */
	public final void setOrientation(int nOrientation) {
		switch (nOrientation) {
		case CENTERED:
		case UPPERLEFT:
			// CENTERED means coordinates give the center of the shape; UPPERLEFT means they give its
			// top-left corner. In both, y grows upward from the center origin.
			orientation = nOrientation;
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the specified rectangular area in the Raster to cause transparent pixels
	 * for all the pixels affected.
	 * 
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param w The size of the region, starting at x, that is to receive the transparent pixels
	 * @param h The size of the region, starting at y, that is to receive the transparent pixels
	 */
	public void clear(int x, int y, int w, int h) {
		if (graphics == null) {
			return;
		}

		// applyAlpha saves the composite; the Clear composite set here replaces it, and
		// restoreComposite puts the saved one back.
		applyAlpha(0.0f);
		int drawX = toScreenX(x, w);
		int drawY = toScreenY(y, h);
		graphics.setComposite(AlphaComposite.Clear);
		graphics.fillRect(drawX, drawY, w, h);
		restoreComposite();
	}

	/**
	 * Sets the clip of the graphic context associated with this Raster to the
	 * specified rectangular coordinates.
	 *
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param w The size of the region, starting at x
	 * @param h The size of the region, starting at y
	 */
	public void clip(int x, int y, int w, int h) {
		if (graphics == null) {
			return;
		}
		
		int drawX = toScreenX(x, w);
		int drawY = toScreenY(y, h);
		graphics.setClip(drawX, drawY, w, h);
	}

	/**
	 * Gets the font for this Raster.
	 */
	public final Font getFont() {
		return font;
	}

	/**
	 * Sets the font for this raster. If the font is null or if the raster has not
	 * been opened, the method is a no-op.
	 */
	public final void setFont(Font font) {
		if (font == null) {
			return;
		}
		if (graphics == null) {
			return;
		}
		this.font = font;
		graphics.setFont(font.awtFont);
	}
	
	/**
	 * Gets the height of the font, in pixels. The font height
	 * includes the space needed under the baseline for 
	 * letters that "hang below" the baseline.
	 *
	 * @return The height in pixels, or -1 if the raster is not open.
	 */
	public int getFontHeight() {
		if (graphics == null) {
			return -1;
		}
		return graphics.getFontMetrics().getHeight();
	}

	/**
	 * Returns the width for the string of characters if drawn, measured with the current
	 * font.
	 * 
	 * @param text The string to operate on, which should be non-null.
	 * @return The width of the string representation (affected by the font property), 
	 * or -1 if the raster is not open or the argument is null.
	 */
	public int getTextWidth(String text) {
		if (graphics == null || text == null) {
			return -1;
		}
		return graphics.getFontMetrics().stringWidth(text);
	}

	/**
	 * Returns the width for the string of characters if drawn, measured with the current
	 * font.
	 * 
	 * @param chars The char array to operate on, which should be non-null.
	 * @param offset The offset for where the characters start in text (starting at zero).
	 * @param length The number of characters to draw.
	 * @return The width of the string representation (affected by the font property), 
	 * or -1 if the raster is not open or the array is null.
	 */
	public int getTextWidth(char[] chars, int offset, int length) {
		if (graphics == null || chars == null) {
			return -1;
		}
		return graphics.getFontMetrics().charsWidth(chars, offset, length);
	}

	/**
	 * Draws a solid rectangle at the specified location of this raster.
	 *
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param w The size of the region, starting at x
	 * @param h The size of the region, starting at y
	 * @param c The color; null is ignored
	 * @param opacity The opacity to use
	 */
	public void drawRectangle(int x, int y, int w, int h, ARGB c, float opacity) {
		if (graphics == null) {
			return;
		}
		if (c == null) {
			return;
		}
		
		applyAlpha(opacity);
		int drawX = toScreenX(x, w);
		int drawY = toScreenY(y, h);
		graphics.setColor(c.color);
		graphics.fillRect(drawX, drawY, w, h);
		restoreComposite();
	}

	/**
	 * Draws a rectangular frame of thickness nested outlines, inward from the outer edge.
	 *
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param w The size of the region, starting at x
	 * @param h The size of the region, starting at y
	 * @param thickness The number of pixels to draw the frame
	 * @param c The color
	 * @param opacity The opacity to use
	 */
	public void drawFrame(int x, int y, int w, int h, int thickness, ARGB c, float opacity) {
		if (graphics == null) {
			return;
		}
		if (c == null) {
			return;
		}

		applyAlpha(opacity);
		int drawX = toScreenX(x, w);
		int drawY = toScreenY(y, h);
		graphics.setColor(c.color);
		for (int i = 1; i <= thickness; i++) {
			graphics.drawRect(drawX + i, drawY + i, w - 2 * i, h - 2 * i);
		}
		restoreComposite();
	}

	/**
	 * Draws a filled circle at the specified location of this raster.
	 *
	 * @param x The center x coordinate
	 * @param y The center y coordinate
	 * @param d The diameter of the circle in pixels
	 * @param c The ARGB color to use for the filled circle
	 * @param opacity The opacity to use
	 */
	public final void drawCircle(int x, int y, int d, ARGB c, float opacity) {
		if (graphics == null) {
			return;
		}
		if (c == null) {
			return;
		}
		
		applyAlpha(opacity);
		int w = d;
		int h = d;
		int drawX = toScreenX(x, w);
		int drawY = toScreenY(y, h);
		graphics.setColor(c.color);
		graphics.fillArc(drawX, drawY, w, h, 0, 360);
		restoreComposite();
	}

	/**
	 * Draws a text string onscreen using the current font and a color.
	 *
	 * @param str The string to draw
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param c The color to use
	 * @param opacity The opacity to use
	 */
	public final void drawText(String str, int x, int y, ARGB c, float opacity) {
		if (graphics == null) {
			return;
		}
		if (c == null) {
			return;
		}

		applyAlpha(opacity);
		int width = graphics.getFontMetrics().stringWidth(str);
		int height = graphics.getFontMetrics().getHeight();
		int drawX = toScreenX(x, width);
		int drawY = toScreenY(y, height);
		graphics.setColor(c.color);
		// This lowers the top-anchored y by three quarters of the line height to reach the
		// baseline; for a height of 20, y moves down 15.
		graphics.drawString(str, drawX, drawY + height - (height >> 2));
		restoreComposite();
	}

	/**
	 * Draws a text string onscreen using the current font and a color.
	 *
	 * @param str The array to operate on, which should be non-null.
	 * @param offset The offset for where the characters start in text (starting at zero).
	 * @param length The number of characters to draw.
	 * @param x The lower bound x coordinate; x is inclusive
	 * @param y The lower bound y coordinate; y is inclusive
	 * @param c The color to use
	 * @param opacity The opacity to use
	 */
	public final void drawText(char[] str, int offset, int length, int x, int y, ARGB c, float opacity) {
		if (graphics == null) {
			return;
		}
		if (str == null) {
			return;
		}
		if (c == null) {
			return;
		}

		applyAlpha(opacity);
		int width = graphics.getFontMetrics().charsWidth(str, offset, length);
		int height = graphics.getFontMetrics().getHeight();
		int drawX = toScreenX(x, width);
		int drawY = toScreenY(y, height);
		graphics.setColor(c.color);
		graphics.drawChars(
			str,
			offset,
			length,
			drawX,
			drawY + height - (height >> 2));
		restoreComposite();
	}

	/**
	 * Draws a drawable object onscreen at the specified location. Although
	 * every Drawable occupies a rectangular area of memory, the drawing can be any
	 * arbitrary shape if some pixels in the drawable are tagged as transparent.
	 * 
	 * @param drawable Any object implementing the Drawable interface. Null is ignored.
	 * @param x The anchor x coordinate of the drawn object, such that x is inclusive
	 * @param y The anchor y coordinate of the drawn object, such that y is inclusive
	 * @param opacity The opacity to use.
	 * @param xyScale The scale applied to the size used for anchoring; values outside
	 * (0, 1) cause no scaling to be applied.
	 */
	public final void drawDrawable(Drawable drawable, int x, int y, float opacity, float xyScale) {
		if (graphics == null) {
			return;
		}
		if (drawable == null) {
			return;
		}
		if (awtImageOf(drawable) == null) {
			return;
		}

		applyAlpha(opacity);
		int width = drawable.width();
		int height = drawable.height();

		if (xyScale > 0.0f && xyScale < 1.0f) {
			// Scaling changes only the size used for anchoring; the image itself is drawn at full
			// size.
			width *= xyScale;
			height *= xyScale;
		}
		
		int drawX = toScreenX(x, width);
		int drawY = toScreenY(y, height);
		graphics.drawImage(awtImageOf(drawable), drawX, drawY, null);

		restoreComposite();
	}

	/**
	 * Draws a drawable object onscreen at the specified location and size. Although
	 * every Drawable occupies a rectangular area of memory, the drawing can be any
	 * arbitrary shape if some pixels in the drawable are tagged as transparent.
	 * 
	 * @param drawable Any object implementing the Drawable interface. Null is ignored.
	 * @param x The anchor x coordinate of the drawn object, such that x is inclusive
	 * @param y The anchor y coordinate of the drawn object, such that y is inclusive
	 * @param width The width in pixels of the drawn object
	 * @param height The height in pixels of the drawn object
	 * @param opacity The opacity to use.
	 */
	public final void drawDrawable(Drawable drawable, int x, int y, int width, int height, float opacity) {
		if (graphics == null) {
			return;
		}
		if (drawable == null) {
			return;
		}
		if (awtImageOf(drawable) == null) {
			return;
		}

		applyAlpha(opacity);
		int drawX = toScreenX(x, width);
		int drawY = toScreenY(y, height);
		int iwidth = drawable.width();
		int iheight = drawable.height();
		graphics.drawImage(
			awtImageOf(drawable),
			drawX,
			drawY,
			drawX+width,
			drawY+height,
			0,
			0,
			iwidth,
			iheight,
			null);

		restoreComposite();
	}
	
	/**
	 * Draws a part of a drawable object onscreen at the specified location. Although
	 * every Drawable occupies a rectangular area of memory, the drawing can be any
	 * arbitrary shape if some pixels in the drawable are tagged as transparent.
	 * 
	 * The destination rectangle is in the current Raster's coordinate space.
	 * 
	 * @param drawable Any object implementing the Drawable interface. Null is ignored.
	 * @param sx The source x coordinate of a subimage to draw from the Drawable, such that x is inclusive
	 * @param sy The source y coordinate of a subimage to draw from the Drawable, such that y is inclusive
	 * @param sw The source width
	 * @param sh The source height
	 * @param dx The anchor x coordinate of the drawn object, such that x is inclusive
	 * @param dy The anchor y coordinate of the drawn object, such that y is inclusive
	 * @param dw The destination width of the Drawable in the parent, which may over- or under-sample
	 * the source Drawable resolution.
	 * @param dh The destination height of the Drawable in the parent, which may over- or under-sample
	 * the source Drawable resolution.
	 * @param opacity The opacity to use.
	 * @param coordType If 0, the source coordinates are mapped with orientation CENTERED;
	 * otherwise they are used as given.
	 */
	public final void drawDrawable(
		Drawable drawable, 
		int sx, int sy, int sw, int sh, 
		int dx, int dy, int dw, int dh, 
		float opacity, int coordType)
	{
		if (graphics == null) {
			return;
		}
		if (drawable == null) {
			return;
		}
		if (awtImageOf(drawable) == null) {
			return;
		}

		applyAlpha(opacity);

		int srcX, srcY;
		if (coordType == 0) {
			int saveOrientation = getOrientation();
			setOrientation(CENTERED);
			srcX = toScreenX(sx, sw);
			srcY = toScreenY(sy, sh);
			setOrientation(saveOrientation);
		} else {
			srcX = sx;
			srcY = sy;
		}

		int destX = toScreenX(dx, dw);
		int destY = toScreenY(dy, dh);
		
		graphics.drawImage(
			awtImageOf(drawable), 
			destX,
			destY,
			destX+dw,
			destY+dh,
			srcX,
			srcY,
			srcX+sw,
			srcY+sh,
			null);

		restoreComposite();
	}
	
	/**
	 * Closes an opened Raster, freeing any resources not freed by GC. It
	 * is valid to call close() on a previously-closed object; it does
	 * nothing.
	 */
	public final void close() {
		if (graphics != null) {
			graphics.dispose();
			graphics = null;
		}
		if (buffer != null) {
			int memoryDelta = ((width * height) << 2);
			CEDP.impactImageMemory(-memoryDelta);
			Log.msg(
				name
				+ " "
				+ width
				+ "x"
				+ height
				+ " -"
				+ memoryDelta
				+ " "
				+ CEDP.imageMemory()
			);
			buffer.flush();
			buffer = null;
		}
		width = 0;
		height = 0;
	}

	/**
	 * Two rasters are considered equal if they have the same name; anything that is not a
	 * Raster, null included, is not equal.
	 */
	public final boolean equals(Object obj) {
		if (!(obj instanceof Raster)) {
			return false;
		}
		Raster other = (Raster) obj;
		return this.name.equals(other.name);
	}
	
	/**
	 * Returns the hash code for this Raster, which is based on
	 * the name of the Raster.
	 *
	 * @return Returns the hash code.
	 */
	public final int hashCode() {
		return this.name.hashCode();
	}

	/**
	 * Sets the alpha composite on the local graphics. Call restoreComposite
	 * after the draw operation is complete.
	 */
	private void applyAlpha(float opacity) {
		previousComposite = graphics.getComposite();
		// Zero or less selects Src, which copies pixels, alpha included, instead of drawing
		// invisibly.
		if (opacity <= 0.0f) { // TODO: epsilon here
			graphics.setComposite(AlphaComposite.Src);
		} else if (opacity >= 1.0f) { // TODO: epsilon here
			graphics.setComposite(AlphaComposite.SrcOver);
		} else {
			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		}
	}

	/**
	 * Restores the previous composite, after applyAlpha
	 * has been called.
	 */
	private void restoreComposite() {
		graphics.setComposite(previousComposite);
	}

	private static java.awt.Image awtImageOf(Drawable drawable) {
		java.awt.Image awtImage = null;
		if (drawable != null) {
			if (drawable instanceof Image) {
				awtImage = ((Image) drawable).getAwtImage();
			}
			// A Raster draws its buffer directly, so drawing a raster onto itself is possible.
			if (drawable instanceof Raster) {
				awtImage = ((Raster) drawable).buffer;
			}
		}
		return awtImage;
	}
	
	/**
	 * Maps the x coordinate of a Canvas to a Screen coordinate. In orientation CENTERED
	 * the coordinate is the center of the drawn width.
	 * 
	 * @param x Some x coordinate in Canvas space.
	 * @return The corresponding Screen coordinate.
	 */
	private int toScreenX(int x, int pixwidth) {
		int datax = x;
		if (getOrientation() == CENTERED) {
			// With width 100 and x 0 in orientation CENTERED, the left edge lands at originX - 50.
			datax -= pixwidth >> 1;
		}
		return datax + originX;
	}
	
	/**
	 * Maps the y coordinate of a Canvas to a Screen coordinate, with y growing
	 * upwards. In orientation CENTERED the coordinate is the center of the drawn height.
	 * 
	 * @param y Some y coordinate in Canvas space.
	 * @return The corresponding Screen coordinate.
	 */
	private int toScreenY(int y, int pixheight) {
		int datay = y;
		if (getOrientation() == CENTERED) {
			datay += pixheight >> 1;
		}
		// Negating flips y upward; in orientation CENTERED, adding half the height turns the center
		// into the top edge.
		return -datay + originY;
	}
}
