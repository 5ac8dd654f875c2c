// Stand-in for the Blu-ray player's platform (Blu-ray media): told when the picture-in-picture status changes.
package org.bluray.media;

public interface PiPStatusListener {
    void piPStatusChange(PiPStatusEvent event);
}
