/*
 * Abstract output screen that a Canvas opens against. It supplies the pixel size, the Graphics2D
 * that Canvas.flush copies into while locked on the display, and an optional background image.
 * getPrimary returns one BDDisplay made when the class loads, and getAuxilliary returns null for
 * every index.
 */
package com.pelreto.cedp;

import com.pelreto.bluray.BDDisplay;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

public abstract class Display
{
    private static final Display primaryDisplay = new BDDisplay();
    
    
    public static final Display getPrimary()
    {
        return primaryDisplay;
    }
    
    
    public static final Display getAuxilliary(int index)
    {
       return null;
    }
    
    
    public abstract void open(Device device) throws IOException, IllegalArgumentException;

    
    public abstract int width();
    
    
    public abstract int height();
    
    
    public abstract void focus(boolean status);
    
    
    public abstract boolean setBackgroundImage(URL location) throws IOException;
    
    
    public abstract void clearBackgroundImage();
    
    
    protected abstract Graphics2D getGraphics();
    
    
    protected abstract BufferedImage createBufferedImage(int width, int height);
    
    
    public abstract void close();

    
    protected Display()
    {
        super();
    }
}
