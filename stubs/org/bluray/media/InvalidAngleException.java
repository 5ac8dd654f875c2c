// Stand-in for the Blu-ray player's platform (Blu-ray media): the playlist has no such angle.
package org.bluray.media;

public class InvalidAngleException extends Exception {
    public InvalidAngleException(String message) {
        super(message);
    }
}
