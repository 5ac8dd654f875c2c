// Stand-in for the Blu-ray player's platform (Blu-ray media): starts and stops picture-in-picture video.
package org.bluray.media;

import javax.media.Control;

public interface AsynchronousPiPControl extends Control {
    void start();
    void stop();
    void addPiPStatusListener(PiPStatusListener listener);
    void removePiPStatusListener(PiPStatusListener listener);
}
