package com.pelreto.bluray2;

import javax.media.Player;

/**
 * Configures the video, graphics and background planes for one of the video modes 10, 20, 30 and
 * 40, and sets the player's video size to match.
 */
public abstract class BDXPlanar {

  /**
   * Every call returns a new configurer; there is no shared instance.
   */
  public static final BDXPlanar getInstance() {
    return new PlanarConfigurer();
  }

  /**
   * Logs the current plane templates and, when a player is given, its video size.
   */
  public static final void dump(String id, Player player) {
    new ConfigDumper().dump(id, player);
  }

  /**
   * Codes outside 10, 20, 30 and 40 raise IllegalArgumentException. Video the mode cannot take
   * raises BDXPlanarException.
   */
  public abstract void configure(int aCode, BDXVideo aVideoInfo, Player aPlayer) throws IllegalArgumentException, BDXPlanarException;

}
