package com.pelreto.x.util;

import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Rectangle;

public class TextFormatter {
    
    public static final int JUSTIFY_CENTER = 0;
    public static final int JUSTIFY_LEFT   = 1;
    public static final int JUSTIFY_RIGHT  = 2;

    /**
     * A single shared instance; getInstance overwrites its font and justify, so two callers
     * holding the result see each other's settings.
     */
    private static final TextFormatter instance = new TextFormatter ();

    /**
     * Returns null for a null font, so callers must check the result before use.
     */
    public static final TextFormatter getInstance (ImageFont font, int justify) {
	
	if (font == null)
	    return null;

	instance.font    = font;
	instance.justify = justify;

	return instance;
    }

    public int getTextWidth (String text) {
        
        if (text == null)
            return 0;

        char[] c = text.toCharArray ();

        if (c == null)
            return 0;

        return measureWidth (c, 0, c.length);
    }

    public int getTextHeight (String text) {
        
        if (text == null)
            return 0;

        char[] c = text.toCharArray ();

        if (c == null)
            return 0;

        // Height is the first line's font height plus one line advance per break; for example,
        // with two breaks, a height of 12 and an advance of 14, the result is 40.
        int len = font.getHeight ();
        
        for (int i = 0; i < c.length; i++) {
            char ch = c[i];

            if (isLineBreak (ch))
		len += font.getLineadvance ();                
        }

        return len;
    }

    public int getNumberOfLines (String text) {
        
        if (text == null)
            return 0;

        char[] c = text.toCharArray ();

        if (c == null)
            return 0;
        
        // An empty string has zero lines, and any other text has one line more than its break
        // count.
        int len = (c.length > 0) ? 1 : 0;
        for (int i = 0; i < c.length; i++) {
            char ch = c[i];

            if (isLineBreak (ch))
		len++;
        }

        return len;
    }
    
    public void draw (Canvas g, String text, int x, int y, float alpha) throws IllegalArgumentException {
        
	if ((g == null) || (text == null))
	    return;

	char[] c = text.toCharArray ();

	if (c == null)
	    return;

	g.setOrientation (Canvas.UPPERLEFT);

	// Pen starts half the first line's width left of x, so the first line is centred on x; the
	// shift by 1 halves it, for example a 120 px line starts at x - 60.
	int px = x - (measureWidth (c, 0, c.length) >> 1);
	// Baseline starts half the block height above y; the sum below moves the pen down by the line
	// advance at each break, which means y grows upward under UPPERLEFT.
	int py = y + (getTextHeight (text) >> 1);

	// adjust (px) to beginning of the line, if Justify.LEFT
	if (justify == JUSTIFY_LEFT)
	    px = x;
	else if (justify == JUSTIFY_RIGHT)
	    px = x - measureWidth (c, 0, c.length);

	int _px = px;
	int _py = py;

	for (int i = 0; i < c.length; i++) {
	    char ch = c[i];
	    
	    // Characters Unicode leaves undefined are skipped without moving the pen, matching
	    // measureWidth.
	    if (!Character.isDefined (ch))
		continue;

	    if (isLineBreak (ch)) {
		// adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
		    px = x - (measureWidth (c, i+1, c.length-(i+1)) >> 1);
		else if (justify == JUSTIFY_RIGHT)
		    px = x - measureWidth (c, i+1, c.length-(i+1));

		_px = px;
		_py -= font.getLineadvance ();
	    } else if (isBlank (ch)) {
		// handle blank character
		_px += font.getWhitespace ();
	    } else {
		// draw current char
		font.drawChar (ch, g, _px, _py, alpha);

		// advance pen
		int _advance = _px + font.getWidth (ch);
		
		char rightchar = ((i + 1) < c.length) ? c[i+1] : (char)0;

		_advance += font.getKernXOffset (ch, rightchar);        
	
		_px = _advance + font.getInterspace ();
	    }
	}

	g.setOrientation (Canvas.CENTERED);
    }

    public void drawFormatted (Canvas g, String text, int x, int y, int width, int height, float alpha) throws IllegalArgumentException {
        
	if ((g == null) || (text == null))
	    return;

	char[] c = text.toCharArray ();

	if (c == null)
	    return;
        
	// The caller's clip is saved before clipping to the box and put back at the end, so every exit
	// path must reach the restore.
	Rectangle savedClip = new Rectangle ();
	g.getClip (savedClip);
	g.clip (x, y, width, height);
	
	int _x = x;
	if (justify == JUSTIFY_LEFT)
	    _x -= (width >> 1);
	else if (justify == JUSTIFY_RIGHT)
	    _x += (width >> 1);
	
	g.setOrientation (Canvas.UPPERLEFT);
	
	int px = _x - (measureLine (c, 0, c.length, width) >> 1);
	int py = y + (height >> 1);

	// adjust (px) to beginning of the line, if Justify.LEFT
	if (justify == JUSTIFY_LEFT)
	    px = _x;
	else if (justify == JUSTIFY_RIGHT)
	    px = _x - measureLine (c, 0, c.length, width);

	int _px = px;
	int _py = py;
	int minY = py - height;

	for (int i = 0; i < c.length; ) {
	    char ch = c[i];

	    if (!Character.isDefined (ch)) {
		i++;
		continue;
	    }

	    if (isBlank (ch)) {
		// handle blank character
		_px += font.getWhitespace ();
		i++;
		continue;
	    }

	    if (isLineBreak (ch)) {
		// adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
		    px = _x - (measureLine (c, i+1, c.length-(i+1), width) >> 1);
		else if (justify == JUSTIFY_RIGHT)
		    px = _x - measureLine (c, i+1, c.length-(i+1), width);

		_px = px;
		_py -= font.getLineadvance ();
		i++;
		continue;
	    }

	    // so here should be a word
	    int len = wordLength (c, i);

	    // This guards against a stalled loop; wordLength cannot return 0 here, because every char
	    // it stops on was handled above.
	    if (len < 1)
		break;

	    int wordWidth = measureWidth (c, i, len);

	    // test for line overrun
	    if ((_px + wordWidth) > (x + (width >> 1))) {
		// adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
		    px = _x - (measureLine (c, i, c.length-i, width) >> 1);
		else if (justify == JUSTIFY_RIGHT)
		    px = _x - measureLine (c, i, c.length-i, width);

		_px = px;
		_py -= font.getLineadvance ();
	    }
	    
	    // test for vertical bound overrun
	    if (_py < minY)
		break;
	    
	    drawRun (g, c, i, len, _px, _py, alpha);

	    // advance pen
	    _px += wordWidth;
	    i += len;
	}
	
	g.setOrientation (Canvas.CENTERED);
	g.clip (savedClip);
    }

    private static boolean isLineBreak (char c) {
        // A tilde counts as a line break, just like CR and LF; a CRLF pair therefore gives two
        // breaks.
        return (c == '\n') || (c == '\r') || (c == '~');
    }

    private static boolean isBlank (char c) {
        // This covers both Unicode space separators and Java whitespace, but not the line breaks
        // (CR and LF), so a break is never taken for a blank.
        return !isLineBreak (c) && (Character.isSpaceChar (c) || Character.isWhitespace (c));
    }

    private int measureWidth (char[] c, int index, int len) {
        
        // This returns 0 when len is larger than the array; callers pass lengths that run to the
        // end of the array, so index+len stays in bounds.
        if (len > c.length)
            return 0;

        int width = 0;
        int _width = -1;

	int max = index+len;

	for (int i = index; i < max; i++) {
	    char ch = c[i];
	    
	    if (!Character.isDefined (ch))
		continue;

	    // Measuring stops at the first break, so the result is the width of the first line only.
	    if (isLineBreak (ch)) {
		_width = width;
		break;
	    }
	    
	    if (isBlank (ch)) {
		// handle blank character
		width += font.getWhitespace ();
	    } else {
		// advance pen
		int _advance = width + font.getWidth (ch);
		
		char rightchar = ((i + 1) < c.length) ? c[i+1] : (char)0;

		_advance += font.getKernXOffset (ch, rightchar);        
		
		width = _advance + font.getInterspace ();
	    }
	}

        // If no break was seen, _width is still -1 and the full width is returned.
        if (width > _width)
            _width = width;

        return _width;
    }

    /**
     * This returns the width of the first line after wrapping words into width pixels: it stops at
     * a break or before the first word that would not fit.
     */
    private int measureLine (char[] c, int index, int len, int width) {
        
        if (len > c.length)
            return 0;

        int _width = -1;
        int pxWidth = 0;

	int max = index+len;

	for (int i = index; i < max; ) {
	    char ch = c[i];
	    
	    if (!Character.isDefined (ch)) {
		i++;
		continue;
	    }

	    if (isBlank (ch)) {
		// handle blank character
		pxWidth += font.getWhitespace ();
		i++;
		continue;
	    }

	    if (isLineBreak (ch)) {
		_width = pxWidth;
		break;
	    }

	    // so here should be a word
	    int wordLen = wordLength (c, i);

	    // test if wordLen is invalid
	    if (wordLen < 1)
		break;

	    int wordWidth = measureWidth (c, i, wordLen);
	    
	    // test for line overrun
	    if ((pxWidth + wordWidth) > width) {
		_width = pxWidth;
		break;
	    }	    
	    
	    // advance pen
	    pxWidth += wordWidth;
	    i += wordLen;
	}

        if (pxWidth > _width)
            _width = pxWidth;

        return _width;
    }

    /**
     * This mirrors draw but does no null checks, so g and text must not be null.
     */
    private void drawAligned (Canvas g, String text, int x, int y, float alpha) {
            
        char[] c = text.toCharArray ();

        if (c == null)
            return;

        g.setOrientation (Canvas.UPPERLEFT);

        int px = x - (measureWidth (c, 0, c.length) >> 1);
        int py = y + (getTextHeight (text) >> 1);

        // adjust (px) to beginning of the line, if Justify.LEFT
	if (justify == JUSTIFY_LEFT)
	    px = x;
	else if (justify == JUSTIFY_RIGHT)
	    px = x - measureWidth (c, 0, c.length);

	int _px = px;
        int _py = py;
        
        for (int i = 0; i < c.length; i++) {
            char ch = c[i];

            if (!Character.isDefined (ch))
                continue;

            if (isLineBreak (ch)) {
                // adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
		    px = x - (measureWidth (c, i+1, c.length-(i+1)) >> 1);
		else if (justify == JUSTIFY_RIGHT)
		    px = x - measureWidth (c, i+1, c.length-(i+1));

		_px = px;
                _py -= font.getLineadvance ();
            } else if (isBlank (ch)) {
                // handle blank character
                _px += font.getWhitespace ();
            } else {
                // draw current char
                font.drawChar (ch, g, _px, _py, alpha);

                // advance pen
                int _advance = _px + font.getWidth (ch);

                char rightchar = (i + 1 < c.length) ? c[i+1] : (char)0x00;
                _advance += font.getKernXOffset (ch, rightchar);
                
                _px = _advance + font.getInterspace ();
            }
        }

        g.setOrientation (Canvas.CENTERED);
    }

    /**
     * This mirrors drawFormatted but does no null checks, so g and text must not be null.
     */
    private void drawFormattedAligned (Canvas g, String text, int x, int y, int width, int height, float alpha) {
        
        char[] c = text.toCharArray ();
        
        if (c == null)
            return;
        
	Rectangle savedClip = new Rectangle ();
	g.getClip (savedClip);
	g.clip (x, y, width, height);
	
	int _x = x;
	if (justify == JUSTIFY_LEFT)
	    _x -= (width >> 1);
	else if (justify == JUSTIFY_RIGHT)
	    _x += (width >> 1);

	g.setOrientation (Canvas.UPPERLEFT);
	
	int px = _x - (measureLine (c, 0, c.length, width) >> 1);
	int py = y + (height >> 1);

	// adjust (px) to beginning of the line, if Justify.LEFT
        if (justify == JUSTIFY_LEFT)
            px = _x;
	else if (justify == JUSTIFY_RIGHT)
	    px = _x - measureLine (c, 0, c.length, width);

	int _px = px;
        int _py = py;
	int minY = py - height;

        for (int i = 0; i < c.length; ) {
	    char ch = c[i];

	    if (!Character.isDefined (ch)) {
		i++;
                continue;
	    }

	    if (isBlank (ch)) {
		// handle blank character
                _px += font.getWhitespace ();
                i++;
		continue;
            }

	    if (isLineBreak (ch)) {
		// adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
		    px = _x - (measureLine (c, i+1, c.length-(i+1), width) >> 1);
		else if (justify == JUSTIFY_RIGHT)
		    px = _x - measureLine (c, i+1, c.length-(i+1), width);
		
		_px = px;
                _py -= font.getLineadvance ();
                i++;
                continue;
            }

            // so here should be a word
	    int len = wordLength (c, i);

	    if (len < 1)
		break;

	    int wordWidth = measureWidth (c, i, len);

	    // test for line overrun
            if ((_px + wordWidth) > (x + (width >> 1))) {
                // adjust (px) to next beginning of the line, if Justify.CENTER
		if (justify == JUSTIFY_CENTER)
                    px = _x - (measureLine (c, i, c.length-i, width) >> 1);
		else if (justify == JUSTIFY_RIGHT)
                    px = _x - measureLine (c, i, c.length-i, width);

                _px = px;
                _py -= font.getLineadvance ();
	    }
	
	    // test for vertical bound overrun
	    if (_py < minY)
		break;
            
	    drawRun (g, c, i, len, _px, _py, alpha);

	    // advance pen
            _px += wordWidth;
            i += len;
        }

        g.setOrientation (Canvas.CENTERED);
	g.clip (savedClip);
    }

    // number of consecutive defined, non-blank, non-break chars starting at index
    private int wordLength (char[] c, int index) {
	int len = 0;

	for (int i = index; (i < c.length); i++) {
	    char ch = c[i];
	    
	    if (!Character.isDefined (ch))
		break;

	    if (isBlank (ch) || isLineBreak (ch))
		break;

	    len++;
	}

	return len;
    }

    /**
     * This draws len chars from index with kerning and interspace; it assumes every char can be
     * drawn, since blanks and breaks are kept out by wordLength.
     */
    private void drawRun (Canvas g, char[] c, int index, int len, int x, int y, float alpha) {
	int px = x;
        int py = y;

	for (int i = index, end = index+len; (i < end); i++) {
	    char ch = c[i];

	    font.drawChar (ch, g, px, py, alpha);

	    // advance pen
	    int _advance = px + font.getWidth (ch);
	    
	    char rightchar = (i + 1 < c.length) ? c[i+1] : (char)0;

	    _advance += font.getKernXOffset (ch, rightchar);        
	    
	    px = _advance + font.getInterspace ();
	}	
    }
    
    private int justify;
    private ImageFont font;

    private TextFormatter () {

    }
}
