/*
 * Represents a colour as alpha on a 0 to 100 scale plus red, green and blue on a 0 to 255 scale,
 * and keeps the matching AWT Color. Out-of-range inputs are folded into range with the remainder
 * and the absolute value.
 */
package com.pelreto.cedp;

import java.awt.Color;

public class ARGB {
    public static final ARGB BLACK = new ARGB(100, 0, 0, 0);
    public static final ARGB RED = new ARGB(100, 255, 0, 0);
    public static final ARGB GREEN = new ARGB(100, 0, 255, 0);
    public static final ARGB BLUE = new ARGB(100, 0, 0, 255);
    public static final ARGB LIGHTBLUE = new ARGB(100, 105, 155, 235);
    public static final ARGB CYAN = new ARGB(100, 0, 255, 255);
    public static final ARGB YELLOW = new ARGB(100, 255, 255, 0);
    public static final ARGB PINK = new ARGB(100, 255, 0, 255);
    public static final ARGB MAROON = new ARGB (100, 130, 5, 5);
    public static final ARGB ORANGE = new ARGB(100, 235, 145, 25);
    public static final ARGB LIGHTGRAY = new ARGB(100, 200, 200, 200);
    public static final ARGB GRAY = new ARGB(100, 128, 128, 128);
    public static final ARGB DARKGRAY = new ARGB (100, 88, 88, 88);
    public static final ARGB WHITE = new ARGB(100, 255, 255, 255);
    public static final ARGB OFFWHITE = new ARGB(100, 240, 240, 240);

    public final int alpha;
    public final int red;
    public final int green;
    public final int blue;

    /**
     * Alpha is rescaled to the 0 to 255 range that AWT expects; for example, 50 becomes
     * (int)127.5, which is 127.
     */
    final Color color;
    private String key;
    
    public ARGB(final int a, final int r, final int g, final int b) {
    	// Folding examples: an alpha of 150 gives 150 % 101 = 49, an alpha of -30 gives 30, and a
    	// red of 300 gives 44.
    	alpha = Math.abs(a % 101);
        red = Math.abs(r % 256);
        green = Math.abs(g % 256);
        blue = Math.abs(b % 256);
        // Built from the folded fields; alpha 100 gives 255.
        color = new Color(red, green, blue, (int)(alpha * 2.55f));
        // Equality and hashing use the raw arguments, kept apart by separators.
        key = a+","+r+","+g+","+b;
    }
    
	/**
	 * Only another ARGB can be equal; any other type, including null, gives false.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof ARGB){
			final ARGB other = (ARGB)obj;
			return this.key.equals(other.key);
		}
		return false;
	}
    
	public int hashCode() {
		return key.hashCode();
	}
    
}
