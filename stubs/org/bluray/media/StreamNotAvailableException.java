// Stand-in for the Blu-ray player's platform (Blu-ray media): the playlist has no such stream.
package org.bluray.media;

public class StreamNotAvailableException extends Exception {
    public StreamNotAvailableException(String message) {
        super(message);
    }
}
