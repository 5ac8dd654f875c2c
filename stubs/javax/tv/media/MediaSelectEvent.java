// Stand-in for the Blu-ray player's platform (Java TV media): a media selection completed.
package javax.tv.media;

import java.util.EventObject;

public class MediaSelectEvent extends EventObject {
    public MediaSelectEvent(Object source) {
        super(source);
    }
}
