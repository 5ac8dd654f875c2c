/*
 * Static helper whose snooze sleeps and discards any interruption.
 */
package com.pelreto.game;

public class GUtil {

  private GUtil() {
  }

  public static final void snooze ( long millis ) {
      try {
        Thread.sleep( millis );
      }
      catch ( InterruptedException ignore ) {
        // intentional swallow
      }
  }

}
