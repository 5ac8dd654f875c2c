// Stand-in for the Blu-ray player's platform (DVB media): the video format changed.
package org.dvb.media;

import java.util.EventObject;

public class VideoFormatEvent extends EventObject {
    public VideoFormatEvent(Object source) {
        super(source);
    }
}
