// Stand-in for the Blu-ray player's platform (Blu-ray media): selects an audio stream by number.
package org.bluray.media;

import javax.media.Control;

public interface AudioControl extends Control {
    int getCurrentStreamNumber();
    void selectStreamNumber(int number) throws StreamNotAvailableException;
}
