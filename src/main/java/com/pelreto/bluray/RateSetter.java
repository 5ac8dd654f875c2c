package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Controller;
import javax.media.Player;

/**
 * Rate setter.<br>
 * <br>
 *
 */
final class RateSetter implements PlayerEffect {

  private float rate;

  /**
   * True means no rate is waiting. It starts true so that apply does nothing until a rate is
   * stored.
   */
  private boolean applied;

  {
    this.rate = 0F;
    this.applied = true;
  }

  RateSetter() {
  }

  void setRate(final float rate) {
    this.rate = rate;
    this.applied = false;
  }

  public final void apply(final Player player) {

    if (null == player) {
      return;
    }

    if (this.applied) {
      return;
    }

    try {

      // the rate can only be set once the player has been realized
      final boolean unrealized =
        player.getState() == Controller.Unrealized ||
          player.getState() == Controller.Realizing;

      // applied stays false while the player is unrealized, so the rate is retried on a later
      // apply. It is set before setRate, so a failing setRate is not retried.
      if (!unrealized) {
        this.applied = true;
        player.setRate(this.rate);
      }

    } catch (Throwable e) {
      Log.msg(e);
    }
  }
}
