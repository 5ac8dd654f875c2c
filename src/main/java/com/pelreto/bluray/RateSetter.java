package com.pelreto.bluray;

import com.pelreto.cedp.Log;

import javax.media.Clock;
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
  private boolean updatePending;

  {
    this.rate = 0F;
    this.updatePending = true;
  }

  RateSetter() {
  }

  void setRate2(final float rate) {
    this.rate = rate;
    this.updatePending = false;
  }

  public final void apply(final Player player) {

    if (null == player) {
      return;
    }

    if (this.updatePending) {
      return;
    }

    try {

      // the rate can only be set once the player has been realized
      final boolean unrealized =
        ((Controller) player).getState() == Controller.Unrealized ||
          ((Controller) player).getState() == Controller.Realizing;

      // The pending flag stays false while the player is unrealized, so the rate is retried on a
      // later apply. It is cleared before setRate, so a failing setRate is not retried.
      if (!unrealized) {
        this.updatePending = true;
        ((Clock) player).setRate(this.rate);
      }

    } catch (Throwable e) {
      Log.msg(e);
    }
  }
}
