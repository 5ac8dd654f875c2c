// Stand-in for the Blu-ray player's platform (Blu-ray media): shows and selects the picture-in-picture video.
package org.bluray.media;

import javax.media.Control;

public interface PiPControl extends Control {
    boolean getDisplay();
    void setDisplay(boolean display);
    void setFullScreen(boolean fullScreen);
    int getCurrentStreamNumber();
    void selectStreamNumber(int number) throws StreamNotAvailableException;
    void addPiPStatusListener(PiPStatusListener listener);
    void removePiPStatusListener(PiPStatusListener listener);
}
