/*
 * Singleton that animates a six-frame, 150x150 strip in the canvas's top-left corner on its own
 * thread. open must come first: it sets the canvas, loads the strip and checks its size. on
 * optionally saves the covered area and starts the thread after a delay. The thread wipes the area
 * by the clearing mode every 75 ms and draws the next frame. off stops the thread, and close also
 * releases the image and raster. The control methods are synchronized; run is not.
 */
package com.pelreto.util;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Device;
import com.pelreto.cedp.Image;
import com.pelreto.cedp.Log;
import com.pelreto.cedp.Raster;

import java.io.IOException;
import java.net.URL;

/**
 * A singleton that manages modal in-scene notice-to-user spin (progress) assets.
 * These are typically used for loading or other background indicators.
 */
public class Spinner implements Runnable {

  /**
   * Clearing modes choose how clearFrame wipes the area before each frame. CLEARING_NONE matches
   * no case, so nothing is wiped.
   */
  public static final int CLEARING_CLEAR = 0;
  public static final int CLEARING_BLACK = 1;
  public static final int CLEARING_NONE = 2;
  public static final int CLEARING_RESTORE = 3;


  private static final int FRAME_WIDTH = 150;
  private static final int FRAME_HEIGHT = 150;
  private static final int FRAME_COUNT = 6;

  private static final Spinner instance = new Spinner();

  public static final Spinner getInstance() {
    return instance;
  }

  private final Device device = Device.getLocalDevice();

  private final Image image = new Image( "spinner" );
  /**
   * Holds the area under the spinner, saved by on() in CLEARING_RESTORE mode and redrawn by
   * clearFrame.
   */
  private final Raster restoreRaster = new Raster( "restore" );

  /**
   * The run loop compares this field with its own thread. Nulling it, or replacing it with a newer
   * thread, ends an older loop.
   */
  private volatile Thread thread;

  private Canvas canvas;

  private volatile boolean stopRequested;
  private int clearing = CLEARING_RESTORE;

  private int frame;
  private long deadline;


  // ctor
  private Spinner() {
    super();
  }

  public synchronized void open ( Canvas canvas, URL url ) throws IOException {
    // Closing first stops any running thread and releases the previous image and raster before
    // reopening.
    close();
    this.canvas = canvas;
    try {
      this.image.open( url );
      int iw = image.width();
      int ih = image.height();
      // The strip must be 900x150, six frames side by side.
      if ( iw != (FRAME_WIDTH*FRAME_COUNT) || ih != FRAME_HEIGHT )
        throw new IOException( "bad width,height" );
      restoreRaster.open( FRAME_WIDTH, FRAME_HEIGHT );
    }
    catch ( IOException ioe ) {
      throw ioe;
    }
    catch ( Exception err ) {
      // Other failures are rethrown as IOException with the same message.
      throw new IOException( err.getMessage() );
    }

  }

  public synchronized void setClearing ( int clearing ) {
    // Ignored while a thread is running, so the mode cannot change mid-animation.
    if ( thread != null )
      return;
    this.clearing = clearing;
  }

  public synchronized void on() {
    on( 0 );
  }

  public synchronized void on ( long delay ) {
    // Stopping first keeps at most one spinner thread alive.
    off();
    try {
    if ( this.clearing == CLEARING_RESTORE ) {
      restoreRaster.clip( 0, 0, FRAME_WIDTH, FRAME_HEIGHT );
      restoreRaster.clear( 0, 0, FRAME_WIDTH, FRAME_HEIGHT );
      canvas.copy( restoreRaster, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, 0, 0, FRAME_WIDTH, FRAME_HEIGHT );
    }
    }
    catch ( Exception err ) {
      Log.msg( err );
    }
    this.stopRequested = false;
    // The millisecond deadline is turned into nanoseconds to match the clock used in run. For
    // example, clock 2000 ms plus delay 500 gives 2,500,000,000.
    this.deadline = (device.getSystemClockMS() + delay) * (long) Math.pow(10,6);
    this.frame = 0;
    thread = new Thread( this, "Spinner" );
    thread.start();
  }

  public void run() {

    Log.msg( "<THREAD> " + Thread.currentThread().getName() + " running..." );

    try {
      while ( this.stopRequested == false && thread == Thread.currentThread() && Thread.currentThread().isInterrupted() == false ) {
        // Catching the interrupt from off() clears the thread's interrupt flag, so the
        // isInterrupted test may miss it. stopRequested is what ends the loop.
        try { Thread.sleep( 75 ); } catch ( InterruptedException ignore ) {}
        if ( device.getSystemClockNANOS() > this.deadline ) {
          clearFrame();
          drawFrame();
        }
      }
    }
    catch ( Throwable err ) {
      Log.msg( err );
    }

    // Always wipes and flushes the spinner area on exit, so the last frame does not stay on screen.
    clearFrame();
    if ( canvas != null )
      canvas.flush();

    Log.msg( "<THREAD> " + Thread.currentThread().getName() + " done." );

  }

  public synchronized void off() {
    if ( thread != null ) {
      this.stopRequested = true;
      try {
        thread.interrupt();
      }
      catch ( SecurityException ignore ) {}
      try {
        // Waits at most 500 ms. The field is nulled even if the thread is still alive.
        thread.join( 500 );
      }
      catch ( InterruptedException ignore ) {}
      if ( thread.isAlive() == true )
        Log.msg( "<THREAD> WARNING: " + Thread.currentThread().getName() + " ABANDONED !!!");
      thread = null;
    }
  }

  public synchronized void close() {
    off();
    restoreRaster.close();
    image.close();
  }

  private void clearFrame() {

    if ( canvas == null )
      return;

    try {
      switch ( this.clearing ) {
        case CLEARING_CLEAR:
          canvas.clear( 0, 0, FRAME_WIDTH, FRAME_HEIGHT );
          break;
        case CLEARING_BLACK:
          canvas.drawRectangle( 0, 0, FRAME_WIDTH, FRAME_HEIGHT, ARGB.BLACK, 1f );
          break;
        case CLEARING_RESTORE:
          canvas.clear( 0, 0, FRAME_WIDTH, FRAME_HEIGHT );
          canvas.drawDrawable( restoreRaster, 0, 0, 1f, 1f );
          break;
      }
    }
    catch ( Exception err ) {
      Log.msg( err );
    }
  }

  private void drawFrame() {

    if ( canvas == null )
      return;

    try {
      // Frame 3 starts at x 450 in the strip. The counter wraps from 5 back to 0.
      int clipX = FRAME_WIDTH * frame;
      canvas.drawDrawable( image, clipX, 0, FRAME_WIDTH, FRAME_HEIGHT, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, 1f, 1 );
      canvas.flush();
      frame++;
      if ( frame >= FRAME_COUNT )
        frame = 0;
    }
    catch ( Exception err ) {
      Log.msg( err );
    }

  }

} // end of class
