// Stand-in for the Blu-ray player's platform: JMF finds this source for bd:// locators (see
// org.davic.media.MediaLocator); its content is played by player.media.content.bluray.Handler.
package player.media.protocol.bd;

import javax.media.Duration;
import javax.media.Time;

public class DataSource extends javax.media.protocol.DataSource {

    public String getContentType() {
        return "bluray";
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void start() {
    }

    public void stop() {
    }

    public Object getControl(String name) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return Duration.DURATION_UNKNOWN;
    }
}
