// Stand-in for the Blu-ray player's platform (DVB media): a clip, scale and position for the video.
package org.dvb.media;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

public class VideoTransformation {
    private final Rectangle clip;
    private final float horizontalScale;
    private final float verticalScale;
    private final HScreenPoint location;

    public VideoTransformation(Rectangle clip, float horizontalScale, float verticalScale, HScreenPoint location) {
        this.clip = clip;
        this.horizontalScale = horizontalScale;
        this.verticalScale = verticalScale;
        this.location = location;
    }
}
