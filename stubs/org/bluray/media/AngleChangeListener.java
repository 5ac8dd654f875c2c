// Stand-in for the Blu-ray player's platform (Blu-ray media): told when the angle changes.
package org.bluray.media;

public interface AngleChangeListener {
    void angleChange(AngleChangeEvent event);
}
