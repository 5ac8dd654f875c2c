// Stand-in for the Blu-ray player's platform: the disc in the player, whose id is the system
// property bluray.disc.id.
package org.bluray.ti;

public class DiscManager {
    private static final DiscManager instance = new DiscManager();

    public static DiscManager getDiscManager() {
        return instance;
    }

    public Disc getCurrentDisc() {
        return new Disc(System.getProperty("bluray.disc.id"));
    }
}
