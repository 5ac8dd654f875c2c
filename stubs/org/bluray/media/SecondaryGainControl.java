// Stand-in for the Blu-ray player's platform (Blu-ray media): gain of the secondary audio.
package org.bluray.media;

import javax.media.GainControl;

public interface SecondaryGainControl extends GainControl {
}
