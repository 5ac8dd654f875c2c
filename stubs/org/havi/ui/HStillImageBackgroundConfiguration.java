// Stand-in for the Blu-ray player's platform (HAVi): a background that shows a still image over
// its colour.
package org.havi.ui;

import java.io.IOException;

public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {
    private HBackgroundImage image;

    HStillImageBackgroundConfiguration(HBackgroundConfigTemplate template) {
        super(template);
    }

    public void displayImage(HBackgroundImage image) throws IOException {
        if (image.getWidth() < 0) {
            throw new IOException("image not decoded");
        }
        this.image = image;
    }
}
