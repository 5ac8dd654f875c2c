package com.pelreto.game;

import com.pelreto.cedp.Device;

/**
 * A GTween represents a time-based position, alpha modulation, and scale value
 * shift between two points or states. It is a simple interpolation class.
 * Speed is total and entire elapsed duration based, not frame-rate dependent.
 *
 * What this means is, if you are running on a device that can only peak out
 * at 30 frames per second, you still get your animations of the entire duration
 * specified; interpolation is always calculated dynamically against the current
 * system clock, not simple frame increments.
 *
 * As such, the tween class does not control or care what frame rate is being
 * used by the application.
 *
 * The developer calls reset(), and then ticks the tween until finished() while
 * reading the primitive values generated from the tween. The following variables
 * represent the current "frame" position of the animation:
 *
 *  x, y, z
 *  alpha
 *  scale
 *
 * GTween implements GTickable, so it can be tick()'ed by any processing space
 * that services GTickable objects.
 */
public class GTween implements GTickable {

  public int x = 0;
  public int y = 0;
  public int z = 0;

  public float alpha = 1f;
  public float scale = 1f;

  private final Device device = Device.getLocalDevice();

  /**
   * Always at least 1,000,000 nanoseconds, so the per-nanosecond step divisions never divide by
   * zero.
   */
  private final long duration;

  private GPoint start = new GPoint( 0, 0, 0 );
  private GPoint end = new GPoint( 0, 0, 0 );

  private float stepX,stepY,stepZ;

  private float startAlpha = 1f;
  private float endAlpha = 1f;
  private float alphaStep = 0f;

  private float startScale = 1f;
  private float endScale = 1f;
  private float scaleStep = 0f;

  private long delay = 0;
  private long startTime;
  private boolean started;
  private boolean done;

  private long begunAt;

  // ctor (time only tween)
  public GTween ( long millis ) {

    long milliseconds = millis;
    if ( millis < 1 )
      milliseconds = 1;

    // stored as nanos...
    this.duration = (long) (milliseconds * Math.pow(10,6));

  }

  // ctor
  public GTween (   int x1, int y1, int z1,
                    int x2, int y2, int z2,
                      long millis ) {

    this.start = new GPoint( x1, y1, z1 );
    this.end = new GPoint( x2, y2, z2 );

    long milliseconds = millis;
    if ( millis < 1 )
      milliseconds = 1;

    // stored as nanos...
    this.duration = (long) (milliseconds * Math.pow(10,6));

    // Per-nanosecond deltas: moving 100 pixels over 500 ms gives a step of 2e-7 per ns.
    this.stepX = (float) (end.x - start.x) / duration;
    this.stepY = (float) (end.y - start.y) / duration;
    this.stepZ = (float) (end.z - start.z) / duration;

  }

  // ctor
  public GTween ( GPoint start, GPoint end, long millis ) {

    this.start = new GPoint( start );
    this.end = new GPoint( end );

    long milliseconds = millis;
    if ( millis < 1 )
      milliseconds = 1;

    // stored as nanos...
    this.duration = (long) (milliseconds * Math.pow(10,6));

    this.stepX = (float) (end.x - start.x) / duration;
    this.stepY = (float) (end.y - start.y) / duration;
    this.stepZ = (float) (end.z - start.z) / duration;

  }

  /**
   * Takes effect only at the next reset(), which adds the delay to the start time.
   */
  public void setDelay ( long millis ) {
    long nanos = (long) (millis * Math.pow(10,6));
    this.delay = nanos;
  }

  public void setPoints ( int x1, int y1, int z1, int x2, int y2, int z2 ) {

    this.start = new GPoint( x1, y1, z1 );
    this.end = new GPoint( x2, y2, z2 );

    this.stepX = (float) (end.x - start.x) / duration;
    this.stepY = (float) (end.y - start.y) / duration;
    this.stepZ = (float) (end.z - start.z) / duration;

  }

  /**
   * Call after the constructor, because the step depends on the duration.
   */
  public void setAlphas ( float alpha1, float alpha2 ) {
    this.startAlpha = alpha1;
    this.endAlpha = alpha2;
    this.alphaStep = (float) (endAlpha - startAlpha) / duration;
    this.alpha = startAlpha;
  }

  public void setScales ( float scale1, float scale2 ) {
    this.startScale = scale1;
    this.endScale = scale2;
    this.scaleStep = (float) (endScale - startScale) / duration;
    this.scale = startScale;
  }

  public void reset() {
    // The first tick at or after this time only marks the start and returns without moving the
    // values.
    this.startTime = device.getSystemClockNANOS() + delay;
    this.started = false;
    this.done = false;
    this.x = start.x;
    this.y = start.y;
    this.z = start.z;
    this.alpha = startAlpha;
    this.scale = startScale;
  }

  public void tick() {
    if ( done )
      return;
    long now = device.getSystemClockNANOS();
    if ( started == false ) {
      if ( now >= startTime ) {
        this.begunAt = device.getSystemClockNANOS();
        this.started = true;
      }
      return;
    }
    long step = now - begunAt;
    // Past the duration, values snap exactly to the end, which avoids float rounding drift on the
    // last frame.
    if ( step > duration ) {
      this.x = end.x;
      this.y = end.y;
      this.z = end.z;
      this.alpha = endAlpha;
      this.scale = endScale;
      this.done = true;
      return;
    }
    // The cast truncates toward zero, so intermediate positions can lag by up to one pixel.
    this.x = (int) (start.x + step * stepX);
    this.y = (int) (start.y + step * stepY);
    this.z = (int) (start.z + step * stepZ);
    this.alpha = startAlpha + step * alphaStep;
    this.scale = startScale + step * scaleStep;
  }

  public boolean finished() {
    return done;
  }

}
