// Stand-in for the Blu-ray player's platform (Blu-ray media): told when a mark or play item is reached.
package org.bluray.media;

public interface PlaybackListener {
    void markReached(PlaybackMarkEvent event);
    void playItemReached(PlaybackPlayItemEvent event);
}
