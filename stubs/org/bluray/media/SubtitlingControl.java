// Stand-in for the Blu-ray player's platform (Blu-ray media): selects and shows subtitle streams.
package org.bluray.media;

import javax.media.Control;
import org.dvb.media.SubtitleListener;

public interface SubtitlingControl extends Control {
    int getCurrentStreamNumber();
    void selectStreamNumber(int number) throws StreamNotAvailableException;
    boolean isSubtitlingOn();
    void setSubtitling(boolean on);
    void addSubtitleListener(SubtitleListener listener);
    void removeSubtitleListener(SubtitleListener listener);
}
