/*
 * Draws text from a bitmap font whose glyphs are areas of a shared image map. open looks up the
 * map named by the GFont in GGame.BANK and indexes its area keys by character. getWidth and
 * drawChar use that index, while spacing and kerning come straight from the GFont. open must run
 * before drawing, and close drops the image and index until the next open.
 */
package com.pelreto.x.util;

import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Image;
import com.pelreto.cedp.Log;
import com.pelreto.game.GFont;
import com.pelreto.game.GGame;
import com.pelreto.game.GImageMap;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ImageFont {

	private Image image;
	private GImageMap imageMap;

	private final GFont font;
	private final String fontId;
	private final Map charAreas = new TreeMap();

	public ImageFont(GFont font) {
		this.font = font;
		this.fontId = font.getID();
	}

	public void open(Image image) throws IllegalArgumentException {
		if (image == null) throw new IllegalArgumentException();
		if (fontId == null) throw new IllegalArgumentException();

		String imageMapId = font.getMap();
		this.image = image;
		imageMap = (GImageMap) GGame.BANK.get(imageMapId);

		// When no map is found, the earlier index is left in place but unused, since widths and
		// drawing check imageMap first.
		if (imageMap == null) return;

		charAreas.clear();

		Iterator keys = imageMap.areas.keySet().iterator();

		// Area keys are four hex digits of the character code followed by the font id.
		try {
			int length = fontId.length() + 4;
			String key = null;

			while (keys != null && keys.hasNext()) {
				key = (String) keys.next();

				// Only keys exactly four characters longer than the font id and ending with it
				// belong to this font. With id "F1", "0041F1" maps 'A' while "0041F2" is skipped.
				if (key.length() != length || !key.endsWith(fontId)) continue;

				String hex = key.substring(0, 4);
				char ch = (char) Integer.parseInt(hex, 16);

				charAreas.put(new Character(ch), key);
			}

		// Assume no font mapping available.
		} catch (Exception e) {
			// One malformed key discards the whole index, so every character then only logs a
			// warning when drawn.
			charAreas.clear();
			Log.msg(e);
		}
	}

	public int getWhitespace() {
		if (font != null) return font.getWhitespace();
		return 0;
	}

	public int getInterspace() {
		if (font != null) return font.getInterspace();
		return 0;
	}

	public int getLineadvance() {
		if (font != null) return font.getLineadvance();
		return 0;
	}

	public int getKernXOffset(char char1, char char2) {
		if (font != null) return font.getKernXOffset(char1, char2);
		return 0;
	}

	public int getHeight() {
		if (font != null) return font.getHeight();
		return 0;
	}

	public int getWidth(char ch) {
		if (imageMap != null) {
			String key = (String) charAreas.get(new Character(ch));
			return imageMap.width(key);
		}

		return 0;
	}

	public void drawChar(char ch, Canvas canvas, int x, int y, float scale) {
		if (imageMap == null) return;
		if (image == null) return;

		String key = (String) charAreas.get(new Character(ch));

		if (key == null) {
			Log.msg("WARNING: AREA NOT FOUND FOR: " + ch);
			return;
		}

		imageMap.draw(image, canvas, key, x, y, scale);
	}

	public void close() {
		charAreas.clear();
		image = null;
		imageMap = null;
	}
}
