// Stand-in for the Blu-ray player's platform (Blu-ray media): reports masked user operations.
package org.bluray.media;

import javax.media.Control;

public interface UOMaskTableControl extends Control {
    void addUOMaskTableEventListener(UOMaskTableListener listener);
    void removeUOMaskTableEventListener(UOMaskTableListener listener);
}
