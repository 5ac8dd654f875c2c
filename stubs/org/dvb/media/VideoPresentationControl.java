// Stand-in for the Blu-ray player's platform (DVB media): where and how large the video is shown.
package org.dvb.media;

import java.awt.Dimension;

import javax.media.Control;

public interface VideoPresentationControl extends Control {
    int POS_CAP_FULL = 0;
    int POS_CAP_FULL_IF_ENTIRE_VIDEO_ON_SCREEN = 1;
    int POS_CAP_FULL_EVEN_LINES = 2;
    int POS_CAP_FULL_EVEN_LINES_IF_ENTIRE_VIDEO_ON_SCREEN = 3;
    int POS_CAP_OTHER = 4;

    int getPositioningCapability();
    Dimension getInputVideoSize();
}
