/*
 * Gives the engine a 1920 by 1080 drawing surface on the player's default HScene. open fetches the
 * scene, shows it, asks for focus and takes the scene's Graphics2D, which getGraphics hands out
 * until close disposes both. Background images are passed on to a separate BackgroundImage helper.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Device;
import com.pelreto.cedp.Display;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * The player's full HD graphics plane, drawn through the HScene it gives this xlet.
 */
public class BDDisplay extends Display {

    /**
     * Fixed sizes: width and height report these whatever size the scene has.
     */
    private static final int WIDTH = 1920;
    private static final int HEIGHT = 1080;

    /**
     * The scene, null until open; BDRemote listens to its keys.
     */
    HScene component;
    /**
     * Null before open and after close, so drawing only works between the two.
     */
    private Graphics2D graphics;
    private final BackgroundImage backgroundImage = new BackgroundImage();

    // Display method
    public void open(Device device) throws IOException {
        // A null scene is turned into an IOException, so callers never keep a display with no
        // surface.
        component = HSceneFactory.getInstance().getDefaultHScene();
        if (component == null) {
            throw new IOException("no scene");
        }
        component.setVisible(true);
        // Must run after component is set, because focus does nothing while the scene is null.
        focus(true);
        graphics = (Graphics2D)component.getGraphics();
    }

    public int width() {
        return WIDTH;
    }

    public int height() {
        return HEIGHT;
    }

    /**
     * Only a true request reaches the scene; focus(false) never takes focus away.
     */
    public void focus(boolean status) {
        if (component != null && status) {
            component.requestFocus();
        }
    }

    /**
     * The result is whatever the helper reports, and its IOException passes straight to the
     * caller.
     */
    public boolean setBackgroundImage(URL location) throws IOException {
        return backgroundImage.setBackground(location);
    }

    public void clearBackgroundImage() {
        backgroundImage.clearBackground();
    }

    protected Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * TYPE_INT_ARGB keeps an alpha channel in off-screen images.
     */
    protected BufferedImage createBufferedImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void close() {
        // Graphics are disposed before the scene is handed back. Nulling each field lets close run
        // a second time without touching them again.
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
        if (component != null) {
            component.setVisible(false);
            HSceneFactory.getInstance().dispose(component);
            component = null;
        }
    }

}
