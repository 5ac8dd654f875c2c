// Stand-in for the Blu-ray player's platform (DVB media): told when subtitles are switched on or off.
package org.dvb.media;

import java.util.EventObject;

public interface SubtitleListener {
    void subtitleStatusChanged(EventObject event);
}
