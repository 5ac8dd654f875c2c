// Stand-in for the Blu-ray player's platform: where the stand-in player's 1920x1080 video is
// shown; it takes any size or transformation asked of it and keeps it.
package player.media.content.bluray;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.VideoTransformation;

public class VideoSize implements AWTVideoSizeControl, BackgroundVideoPresentationControl {
    private static final Rectangle FULL = new Rectangle(0, 0, 1920, 1080);

    private AWTVideoSize size = new AWTVideoSize(FULL, FULL);
    private VideoTransformation transformation;

    public Component getControlComponent() {
        return null;
    }

    public Dimension getSourceVideoSize() {
        return FULL.getSize();
    }

    public Dimension getInputVideoSize() {
        return FULL.getSize();
    }

    /**
     * Gives back the very size asked, where JavaTV's checkSize gives the nearest size the platform
     * supports.
     */
    public AWTVideoSize checkSize(AWTVideoSize size) {
        return size;
    }

    public synchronized boolean setSize(AWTVideoSize size) {
        this.size = size;
        return true;
    }

    public synchronized AWTVideoSize getSize() {
        return size;
    }

    public int getPositioningCapability() {
        return POS_CAP_FULL;
    }

    public VideoTransformation getClosestMatch(VideoTransformation transformation) {
        return transformation;
    }

    public synchronized boolean setVideoTransformation(VideoTransformation transformation) {
        this.transformation = transformation;
        return true;
    }
}
