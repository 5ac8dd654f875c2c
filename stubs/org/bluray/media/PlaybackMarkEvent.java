// Stand-in for the Blu-ray player's platform (Blu-ray media): a playlist mark was reached.
package org.bluray.media;

import java.util.EventObject;

public class PlaybackMarkEvent extends EventObject {
    public PlaybackMarkEvent(Object source) {
        super(source);
    }
}
