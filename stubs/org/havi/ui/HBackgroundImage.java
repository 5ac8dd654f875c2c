// Stand-in for the Blu-ray player's platform (HAVi): an image for the background plane, decoded
// from its URL; the size is -1 when it could not be decoded.
package org.havi.ui;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

public class HBackgroundImage {
    private BufferedImage image;

    /**
     * Decodes at once; HAVi decodes only in load().
     */
    public HBackgroundImage(URL url) {
        try {
            image = ImageIO.read(url);
        } catch (Exception e) {
            image = null;
        }
    }

    public int getWidth() {
        return image == null ? -1 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? -1 : image.getHeight();
    }

    public void flush() {
        if (image != null) {
            image.flush();
        }
        image = null;
    }
}
