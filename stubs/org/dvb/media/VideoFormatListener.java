// Stand-in for the Blu-ray player's platform (DVB media): told when the video format changes.
package org.dvb.media;

public interface VideoFormatListener {
    void receiveVideoFormatEvent(VideoFormatEvent event);
}
