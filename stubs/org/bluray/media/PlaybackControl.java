// Stand-in for the Blu-ray player's platform (Blu-ray media): reports marks and play items reached.
package org.bluray.media;

import javax.media.Control;

public interface PlaybackControl extends Control {
    void addPlaybackControlListener(PlaybackListener listener);
    void removePlaybackControlListener(PlaybackListener listener);
}
