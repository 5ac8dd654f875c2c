/*
 * Holds one pending subtitle on/off choice and pushes it to a player's subtitling control, while a
 * static helper reads the current state. setSubtitlingEnabled marks the choice as pending, and
 * apply clears that mark whether or not the control call succeeds.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Player;

import org.bluray.media.SubtitlingControl;

/**
 * Subtitle enabler/disabler<br>
 */
final class SubtitleSwitch implements PlayerEffect {

  static boolean isSubtitlingOn(final Player player) {

    if (null == player) {
      return false;
    }

    // The result stays false for a null player, a missing control or any failure; failures are
    // logged.
    boolean subtitlingOn = false;
    try {

      final SubtitlingControl c = (SubtitlingControl)
        player.getControl("org.bluray.media.SubtitlingControl");

      subtitlingOn = c.isSubtitlingOn();

    } catch (Throwable e) {
      Log.msg(e);
    }

    return subtitlingOn;
  }

  private boolean subtitlingEnabled;

  private boolean applied;

  {
    // Nothing is pending until setSubtitlingEnabled runs, so apply on a fresh instance does
    // nothing.
    this.applied = true;
  }

  SubtitleSwitch() {
  }

  /**
   * Store the subtitle enabled/disabled state.<br>
   * <br>
   * @param enabled
   * boolean enable/disable subtitling.
   */
  final void setSubtitlingEnabled(final boolean enabled) {

    this.subtitlingEnabled = enabled;

    this.applied = false;

  }

  /**
   * Enable/disable subtitling as stored.<br>
   * <br>
   */
  public final void apply(final Player player) {

    if (null == player) {
      return;
    }

    if (this.applied) {
      return;
    }

    Log.msg("apply " + this.subtitlingEnabled);

    try {

      final SubtitlingControl c = (SubtitlingControl)
        player.getControl("org.bluray.media.SubtitlingControl");

      c.setSubtitling(this.subtitlingEnabled);

    } catch (Throwable e) {
      Log.msg(e);
    }

    this.applied = true;

  }
}
