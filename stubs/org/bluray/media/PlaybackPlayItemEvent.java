// Stand-in for the Blu-ray player's platform (Blu-ray media): a play item was reached.
package org.bluray.media;

import java.util.EventObject;

public class PlaybackPlayItemEvent extends EventObject {
    public PlaybackPlayItemEvent(Object source) {
        super(source);
    }
}
