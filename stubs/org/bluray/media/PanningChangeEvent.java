// Stand-in for the Blu-ray player's platform (Blu-ray media): the audio panning changed.
package org.bluray.media;

import java.util.EventObject;

public class PanningChangeEvent extends EventObject {
    public PanningChangeEvent(Object source) {
        super(source);
    }
}
