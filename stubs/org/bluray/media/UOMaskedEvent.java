// Stand-in for the Blu-ray player's platform (Blu-ray media): a masked user operation was tried.
package org.bluray.media;

import java.util.EventObject;

public class UOMaskedEvent extends EventObject {
    public UOMaskedEvent(Object source) {
        super(source);
    }
}
