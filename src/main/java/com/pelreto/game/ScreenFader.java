/*
 * Blocking fade helpers that run nine steps, each padded to about 25 ms. fadeOut paints a full
 * 1920x1080 black rectangle at rising alpha and flushes. fadeOutAll hands that alpha to
 * canvas.flushAll.
 */
package com.pelreto.game;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Device;

final class ScreenFader {

  /**
   * 1000 / 40 = 25 ms per step, a pace of about 40 steps per second.
   */
  private static final long FRAME_MILLIS = (long) (1000.0 / 40.0);

  private ScreenFader() {}

  static final void fadeOut ( Canvas canvas ) {
    float alpha = 0.1f; 
    // f runs from 1 to 9, so alpha climbs from 0.1 to about 0.9.
    for ( int f = 1; f < 10; f++ ) {
      if ( alpha > 1f )
        alpha = 1f;
      long elapsed = Device.getLocalDevice().getSystemClockMS();
      canvas.drawRectangle( 0, 0, 1920, 1080, ARGB.BLACK, alpha );
      canvas.flush();
      elapsed = Device.getLocalDevice().getSystemClockMS() - elapsed;
      // A 10 ms draw gets a 15 ms pause. A negative elapsed, from the clock stepping back, skips
      // the pause.
      if ( elapsed < FRAME_MILLIS && elapsed >= 0 ) {
        ScreenFader.pause( FRAME_MILLIS - elapsed );
      }
      alpha += 0.1f;
    }
  }

  static final void fadeOutAll ( Canvas canvas ) {
    float alpha = 0.1f; 
    for ( int f = 1; f < 10; f++ ) {
      if ( alpha > 1f )
        alpha = 1f;
      long elapsed = Device.getLocalDevice().getSystemClockMS();
      canvas.flushAll( alpha );
      elapsed = Device.getLocalDevice().getSystemClockMS() - elapsed;
      if ( elapsed < FRAME_MILLIS && elapsed >= 0 ) {
        ScreenFader.pause( FRAME_MILLIS - elapsed );
      }
      alpha += 0.1f;
    }
  }

  private static void pause ( long millis ) {
    if ( millis < 1 )
      return;
    try { Thread.sleep(millis); } catch (InterruptedException ignore ) {}
  }

}
