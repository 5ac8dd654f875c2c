// Stand-in for the Blu-ray player's platform (Blu-ray media): selects the angle of a multi-angle playlist.
package org.bluray.media;

import javax.media.Control;

public interface AngleControl extends Control {
    int getCurrentAngle();
    void selectAngle(int angle) throws InvalidAngleException;
    void addAngleChangeListener(AngleChangeListener listener);
    void removeAngleChangeListener(AngleChangeListener listener);
}
