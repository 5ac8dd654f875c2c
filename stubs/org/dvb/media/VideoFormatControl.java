// Stand-in for the Blu-ray player's platform (DVB media): reports changes of the video format.
package org.dvb.media;

import javax.media.Control;

public interface VideoFormatControl extends Control {
    void addVideoFormatListener(VideoFormatListener listener);
    void removeVideoFormatListener(VideoFormatListener listener);
}
