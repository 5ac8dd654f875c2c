/*
 * Drawing contract implemented by Canvas: clipping, font queries and text measurement, and filling
 * rectangles, frames, circles, text and Drawables with a colour and an alpha.
 */
package com.pelreto.cedp;

public interface Graphical 
{
    /**
     * Orientation values: CENTERED places a shape so x,y is its centre, and UPPERLEFT places it so
     * x,y is its upper-left corner.
     */
    public static final int CENTERED                    = 0;
    public static final int UPPERLEFT                   = 1;

    public int getOrientation();
    
    public void setOrientation(int options);
    
    public void clear(int x, int y, int w, int h);
    
    public void clip(int x, int y, int w, int h);

    public Font getFont();
    
    public void setFont(Font font);
    
    public int getFontHeight();
    
    public int getTextWidth(String text);
    
    public int getTextWidth(char[] text, int index, int length);
    
    public void drawRectangle(int x, int y, int width, int height,  ARGB color, float alpha);
    
    public void drawFrame(int x, int y, int w, int h, int frameWidth, ARGB color, float alpha);
    
    public void drawCircle(int x, int y, int diameter,  ARGB color, float alpha);
    
    public void drawText(String text, int x, int y, ARGB color, float alpha);

    public void drawText(char[] chars, int index, int charCount, int x, int y, ARGB color, float alpha);
    
    public void drawDrawable(Drawable drawable, int x, int y, int width, int height, float alpha);
    
    public void drawDrawable(Drawable drawable, int x, int y, float alpha, float scale);
    
    /**
     * Copies a source rectangle of the drawable into a destination rectangle; mode selects how the
     * source coordinates are read.
     */
    public void drawDrawable(Drawable drawable, 
                             int sx, int sy, int sw, int sh, 
                             int dx, int dy, int dw, int dh, 
                             float alpha, 
                             int mode);
 }
