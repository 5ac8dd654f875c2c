// Stand-in for the Blu-ray player's platform (Blu-ray media): the angle changed.
package org.bluray.media;

import java.util.EventObject;

public class AngleChangeEvent extends EventObject {
    public AngleChangeEvent(Object source) {
        super(source);
    }
}
