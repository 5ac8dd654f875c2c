// Stand-in for the Blu-ray player's platform (Blu-ray media): gain of the mixed audio.
package org.bluray.media;

import javax.media.GainControl;

public interface OverallGainControl extends GainControl {
}
