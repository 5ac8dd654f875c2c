// Stand-in for the Blu-ray player's platform (Java TV media): a video area scaled to a screen area.
package javax.tv.media;

import java.awt.Rectangle;

public class AWTVideoSize {
    private final Rectangle source;
    private final Rectangle destination;

    public AWTVideoSize(Rectangle source, Rectangle destination) {
        this.source = new Rectangle(source);
        this.destination = new Rectangle(destination);
    }

    public Rectangle getSource() {
        return new Rectangle(source);
    }

    public Rectangle getDestination() {
        return new Rectangle(destination);
    }

    public float getXScale() {
        return (float)destination.width / source.width;
    }

    public float getYScale() {
        return (float)destination.height / source.height;
    }
}
