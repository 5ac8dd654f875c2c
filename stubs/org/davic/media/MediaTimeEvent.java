// Stand-in for the Blu-ray player's platform (DAVIC media): a media time reached.
package org.davic.media;

import java.util.EventObject;

public class MediaTimeEvent extends EventObject {
    public MediaTimeEvent(Object source) {
        super(source);
    }
}
