// Stand-in for the Blu-ray player's platform (Java TV media): scales the video into a screen area.
package javax.tv.media;

import java.awt.Dimension;

import javax.media.Control;

public interface AWTVideoSizeControl extends Control {
    Dimension getSourceVideoSize();
    AWTVideoSize checkSize(AWTVideoSize size);
    boolean setSize(AWTVideoSize size);
    AWTVideoSize getSize();
}
