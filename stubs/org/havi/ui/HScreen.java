// Stand-in for the Blu-ray player's platform (HAVi): the one screen with its video, graphics and
// background devices.
package org.havi.ui;

public class HScreen {
    private static final HScreen defaultScreen = new HScreen();

    private final HVideoDevice video = new HVideoDevice();
    private final HGraphicsDevice graphics = new HGraphicsDevice();
    private final HBackgroundDevice background = new HBackgroundDevice();

    public static HScreen getDefaultHScreen() {
        return defaultScreen;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        return video;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return graphics;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return background;
    }
}
