// Stand-in for the Blu-ray player's platform (DVB media): scales and places the background video.
package org.dvb.media;

public interface BackgroundVideoPresentationControl extends VideoPresentationControl {
    VideoTransformation getClosestMatch(VideoTransformation transformation);
    boolean setVideoTransformation(VideoTransformation transformation);
}
