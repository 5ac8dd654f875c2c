package com.pelreto.util;

import java.io.Serializable;
import java.util.Random;

/**
 * Represents a Universal Unique ID (UID), a hex-formatted representation
 * of what is actually a composite UID class consisting of three hex-formatted
 * fields:
 *
 *  Node Seed = [session ID]
 *  Timestamp = [creation teime in "local" millis, or UNIX encoded]
 *  Counter = [internal counter incremented for each UID generated]
 *
 * Boundary: has the potential to generate 65536 unique id's per millisecond.
 * After that the thread will halt until the next millisecond.
 */
public final class UID implements Serializable {

  private static long fixedSeed = 1787028022299676581L;
  private static final Object lock = new Object();
  private static final Random random = new Random();

  private static boolean seeded = false;
  private static int nodeSeed;

  /**
   * Timestamps advance only when the counter is exhausted, so one UID can carry an earlier time
   * than the one it was created at.
   */
  private static long lastMillis = System.currentTimeMillis();
  private static short counter = Short.MIN_VALUE;

  private static void printSamples() {
    System.out.println( new UID().toString() );
    System.out.println( new UID().toString() );
    System.out.println( new UID().toString() );
    System.out.println( new UID().toString() );
    System.out.println( new UID().toString() );
    System.out.println( new UID().toString() );
  }


  private final int sessionId;
  private final long timestamp;
  private final short sequence;

  private final int hash;

  // ctor
  public UID() {
    super();
    synchronized ( lock ) {

      // The node seed is random once per class load, so UIDs from different runs differ even with
      // identical counters.
      if ( seeded == false ) {
        nodeSeed = random.nextInt();
        seeded = true;
      }

      this.sessionId = nodeSeed;

      // Allows 65536 sequences, from -32768 to 32767, per timestamp before the thread waits for
      // the clock to move forward.
      if ( counter == Short.MAX_VALUE ) {
        boolean interrupted = Thread.interrupted();
        do {
          long time = System.currentTimeMillis();
          if ( time > lastMillis ) {
            lastMillis = time;
            counter = Short.MIN_VALUE;
            break;
          }
          try {
            Thread.sleep( 1 );
          }
          catch ( InterruptedException err ) {
            interrupted = true;
          }
        } while ( true );
        // Restores an interrupt that was swallowed during the wait, so callers still see it.
        if ( interrupted == true )
          Thread.currentThread().interrupt();
      }

      this.timestamp = lastMillis;
      // The post-increment stores the current value before advancing it, so 32767 is used once and
      // then triggers a wait on the next call.
      this.sequence = counter++;

      // Omits sessionId, so equal timestamps and sequences from different sessions collide in hash
      // but not in equals.
      this.hash = (int) this.timestamp + this.sequence;

    } // sync lock

  }

  public final boolean equals(Object obj) {
    if ( (obj instanceof UID) == false )
      return false;
    UID that = (UID) obj;
    if ( this.sessionId != that.sessionId )
      return false;
    if ( this.sequence != that.sequence )
      return false;
    if ( this.timestamp != that.timestamp )
      return false;
    return true;
  }

  public final int hashCode() {
    return this.hash;
  }

  public final String toString() {
    // Negative fields print with a leading minus sign, for example sequence -32768 prints as
    // -8000.
    return new StringBuffer()
      .append( Integer.toString( sessionId, 16 ) ).append(".")
      .append( Long.toString( timestamp, 16 ) ).append(".")
      .append( Integer.toString( sequence, 16 ) )
        .toString();
  }

}
