// Stand-in for the Blu-ray player's platform: a disc and its id.
package org.bluray.ti;

public class Disc {
    private final String id;

    Disc(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
