// Stand-in for the Blu-ray player's platform (Blu-ray media): pans the audio.
package org.bluray.media;

import javax.media.Control;

public interface PanningControl extends Control {
    void addPanningChangeListener(PanningChangeListener listener);
    void removePanningChangeListener(PanningChangeListener listener);
}
