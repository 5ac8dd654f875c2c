// Stand-in for the Blu-ray player's platform (Blu-ray media): switches the player to another playlist.
package org.bluray.media;

import javax.media.Control;
import org.bluray.net.BDLocator;

public interface PlayListChangeControl extends Control {
    void selectPlayList(BDLocator locator);
}
