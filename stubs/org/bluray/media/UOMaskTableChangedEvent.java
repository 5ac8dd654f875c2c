// Stand-in for the Blu-ray player's platform (Blu-ray media): the table of masked user operations changed.
package org.bluray.media;

import java.util.EventObject;

public class UOMaskTableChangedEvent extends EventObject {
    public UOMaskTableChangedEvent(Object source) {
        super(source);
    }
}
