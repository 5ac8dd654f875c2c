// Replacement for an outside helper of the player's platform: opens URL streams and reaches the
// player's general purpose registers.
package platform;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.bluray.system.RegisterAccess;

public class UrlStreams {
    private static final UrlStreams instance = new UrlStreams();

    public static InputStream os(URL url) throws IOException {
        return url.openStream();
    }

    public static UrlStreams getInstance() {
        return instance;
    }

    public int getGPR(int number) {
        return RegisterAccess.getInstance().getGPR(number);
    }

    public void setGPR(int number, int value) {
        RegisterAccess.getInstance().setGPR(number, value);
    }
}
