// Stand-in for the Blu-ray player's platform (DVB media): reports media selections.
package org.dvb.media;

import javax.media.Control;
import javax.tv.media.MediaSelectListener;

public interface DVBMediaSelectControl extends Control {
    void addMediaSelectListener(MediaSelectListener listener);
    void removeMediaSelectListener(MediaSelectListener listener);
}
