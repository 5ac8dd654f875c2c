// Stand-in for the Blu-ray player's platform (Blu-ray media): told when the audio panning changes.
package org.bluray.media;

public interface PanningChangeListener {
    void panningChange(PanningChangeEvent event);
}
