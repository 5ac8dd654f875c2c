// Stand-in for the Blu-ray player's platform (Blu-ray media): told of masked user operations.
package org.bluray.media;

public interface UOMaskTableListener {
    void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
    void receiveUOMaskedEvent(UOMaskedEvent event);
}
