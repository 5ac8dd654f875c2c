/*
 * Parses hours:minutes:seconds or hours:minutes:seconds:frames text into float seconds and long
 * nanoseconds, reparsing on every set. Frames count only when the frame rate is nonzero, and the
 * one-argument constructor leaves it at 0. equals and hashCode use only the text, so the same text
 * at different rates compares equal.
 */
package com.pelreto.util;

import com.pelreto.cedp.Log;

import java.util.StringTokenizer;

public class TimeCode {

  private String text;
  private float frameRate;
  private float seconds;
  private long nanos;

  public TimeCode ( String text ) {
    super();
    set( text );
  }

  public TimeCode ( String text, float frameRate ) {
    super();
    // Assigned before set so parse sees the rate.
    this.frameRate = frameRate;
    set( text );
  }

  public void set ( String text ) {
    if ( text == null )
      return;
    this.text = text;
    parse();
  }

  public float toSeconds() {
    return this.seconds;
  }

  public long toNanoSeconds() {
    return this.nanos;
  }

  public boolean equals(Object o) {
    if ( o instanceof TimeCode ) {
      TimeCode tc = (TimeCode) o;
      return text.equals(tc.text);
    }
    return false;
  }

  public int hashCode() {
    return this.text.hashCode();
  }

  public String toString() {
    return this.text;
  }

  // ---

  private void parse() {
    float hours = 0;
    float minutes = 0;
    float seconds = 0;
    float frames = 0;

    this.seconds = 0;
    this.nanos = 0l;

    // StringTokenizer skips empty tokens, so "1::2" counts as two tokens and takes the warning
    // path. A non-numeric token makes parseInt throw out of set, after seconds and nanos were
    // already zeroed.
    StringTokenizer st = new StringTokenizer( this.text, ":" );
    switch ( st.countTokens() ) {
      case 4:
        hours = Integer.parseInt( st.nextToken(), 10 );
        minutes = Integer.parseInt( st.nextToken(), 10 );
        seconds = Integer.parseInt( st.nextToken(), 10 );
        frames = Integer.parseInt( st.nextToken(), 10 );
        break;
      case 3:
        hours = Integer.parseInt( st.nextToken(), 10 );
        minutes = Integer.parseInt( st.nextToken(), 10 );
        seconds = Integer.parseInt( st.nextToken(), 10 );
        break;
      default:
        Log.msg( "WARNING: bad format: " + this.text );
          break;
    }

    // For example, "01:02:03:12" at 24 fps gives 3600 + 120 + 3 + 12/24 = 3723.5 seconds.
    this.seconds += hours * 3600;
    this.seconds += minutes * 60;
    this.seconds += seconds;
    if ( frameRate != 0 )
      this.seconds += frames / frameRate;

    // The multiply is done in double, so the nanos are not rounded to float's 24-bit mantissa.
    nanos = (long) (Math.pow(10,9) * this.seconds);

  }

}
