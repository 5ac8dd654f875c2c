/*
 * Screen transitions that split an area into a 10 by 10 grid and process the cells in random
 * order, flushing after each one so the change appears block by block. blockDraw copies cells of
 * an image, blockBlit flushes canvas regions, blockWipe fills cells with the shared wipe color and
 * blockClear clears them. Each keeps CEDP.debug off while running and paces cells to at least 5 ms
 * each. Random picking stops after 1.5 seconds, and a fixed sweep then finishes any cells left.
 * Fades are passed on to ScreenFader.
 */
package com.pelreto.game;

import com.pelreto.cedp.ARGB;
import com.pelreto.cedp.CEDP;
import com.pelreto.cedp.Canvas;
import com.pelreto.cedp.Device;
import com.pelreto.cedp.Image;
import com.pelreto.cedp.Rectangle;

import java.util.Random;

/**
* Block-wise screen transitions and fades.
**/
public class GFX {

  // -------------------------------------------------------

  private static ARGB wipeColor = ARGB.BLACK;

  // -------------------------------------------------------

  public final static void blockDraw(final Canvas canvas, final Image source, final int x, final int y)
  throws IllegalArgumentException {

    if(canvas == null) throw new IllegalArgumentException();
    if(source == null) throw new IllegalArgumentException();

    // Debug output is turned off for the transition, and the previous value is restored at the
    // end.
    final boolean oldDebug = CEDP.debug;
    CEDP.debug = false;

    final int cw = source.width();
    final int ch = source.height();
    final int hcw = (cw>>1);
    final int hch = (ch>>1);

    final int dw = 10;
		final int dh = 10;
    // Cell size comes from integer division: a 200 by 100 image gives 20 by 10 pixel cells, with
    // half sizes 10 and 5.
    final int dcw = (cw/dw);
    final int dch = (ch/dh);
    final int hdcw = (dcw >> 1);
    final int hdch = (dch >> 1);

    // Seeded from the clock, so the cell order differs on each call.
    final Random random = new Random(System.currentTimeMillis());
    // Marks cells already handled, 0 pending and 1 done, so a repeated random pick is skipped
    // without being counted.
    final int[][] roll = new int[dw][dh];
    // r0 is the source region and r1 the destination; only their positions change per cell, and
    // the size stays one cell.
    final Rectangle r0 = new Rectangle(0,0,dcw,dch);
    final Rectangle r1 = new Rectangle(0,0,dcw,dch);

    int count=dw*dh;
    // Random picks repeat more and more often as cells run out, so picking stops at this deadline
    // even with cells left.
    final long deadline = Device.getLocalDevice().getSystemClockMS() + 1500L;
    do {
      final int rx = random.nextInt(dw);
      final int ry = random.nextInt(dh);

      if(roll[rx][ry] == 0) {
        // 'roll' value MUST be positive
        roll[rx][ry] = 1;

        final int sx = (rx * dcw);
        final int sy = (ry * dch);
        final int cx = (hdcw + sx);
        final int cy = (hdch + sy);
        // Offset of the cell centre from the image centre: for cw = 200, cell 0 gives cx = 10 and
        // dx = -90, and cell 9 gives cx = 190 and dx = 90.
        final int dx = (cx - hcw);
        final int dy = (cy - hch);
        // The destination adds the caller's x and y to the same offset used for the source.
        r1.x = (dx + x);
        r1.y = (dy + y);
        r0.x = dx;
        r0.y = dy;

        final long startMillis = Device.getLocalDevice().getSystemClockMS();

        canvas.drawDrawable(source, r0.x, r0.y, r0.w, r0.h, r1.x, r1.y, r1.w, r1.h,1.0f,0);
        // Flushing after each cell makes it visible at once rather than at the end.
        canvas.flush();

        final long elapsed = Device.getLocalDevice().getSystemClockMS() - startMillis;
        // Pads each cell to at least 5 ms; a negative elapsed value skips the wait.
        if((elapsed < 5) && (elapsed >= 0)) sleepMillis(5 - elapsed);

        // Only fresh cells are counted, so the loop ends once all 100 have been drawn.
        count--;
      }
    } while((count > 0) && (Device.getLocalDevice().getSystemClockMS() < deadline));
    // Sweeps column by column over the cells the random phase did not reach, without pacing, so
    // every cell is drawn exactly once.
    for(int i=0; i<dw; i++) {
      for(int j=0; j<dh; j++) {
        if(roll[i][j] == 0) {
          roll[i][j] = 1;

          final int sx = (i * dcw);
          final int sy = (j * dch);
          final int cx = (hdcw + sx);
          final int cy = (hdch + sy);
          final int dx = (cx - hcw);
          final int dy = (cy - hch);

          r1.x = (dx + x);
          r1.y = (dy + y);
          r0.x = dx;
          r0.y = dy;

          canvas.drawDrawable(source, r0.x, r0.y, r0.w, r0.h, r1.x, r1.y, r1.w, r1.h,1.0f,0);
          canvas.flush();
        }
      }
    }

    CEDP.debug = oldDebug;
  }

  // -------------------------------------------------------

  public final static void blockBlit(final Canvas canvas)
  throws IllegalArgumentException {
    if(canvas == null) throw new IllegalArgumentException();

    final boolean oldDebug = CEDP.debug;
    CEDP.debug = false;

    // The grid is taken from the canvas size here, not from an image.
    final int cw  = canvas.getWidth();
    final int ch  = canvas.getHeight();
    final int hcw = (cw>>1);
    final int hch = (ch>>1);

    final int dw = 10;
		final int dh = 10;
    final int dcw = (cw/dw);
    final int dch = (ch/dh);
    final int hdcw = (dcw >> 1);
    final int hdch = (dch >> 1);

    final Random random = new Random(System.currentTimeMillis());
    final int[][] roll = new int[dw][dh];

    int count=dw*dh;
    final long deadline = Device.getLocalDevice().getSystemClockMS() + 1500L;
    do {
      final int rx = random.nextInt(dw);
      final int ry = random.nextInt(dh);

      if(roll[rx][ry] == 0) {
        // 'roll' value MUST be positive
        roll[rx][ry] = 1;

        final int sx = (rx * dcw);
        final int sy = (ry * dch);
        final int cx = (hdcw + sx);
        final int cy = (hdch + sy);
        final int dx = (cx - hcw);
        final int dy = (cy - hch);

        final long startMillis = Device.getLocalDevice().getSystemClockMS();

        // Instead of drawing, flushes only this cell's region of the canvas, so what was drawn
        // beforehand shows up block by block.
        canvas.flush(dx, dy, dcw, dch);
        final long elapsed = Device.getLocalDevice().getSystemClockMS() - startMillis;
        if((elapsed < 5) && (elapsed >= 0)) sleepMillis(5 - elapsed);

        count--;
      }
    } while((count > 0) && (Device.getLocalDevice().getSystemClockMS() < deadline));
    for(int i=0; i<dw; i++) {
      for(int j=0; j<dh; j++) {
        if(roll[i][j] == 0) {
          roll[i][j] = 1;
          final int sx = (i * dcw);
          final int sy = (j * dch);
          final int cx = (hdcw + sx);
          final int cy = (hdch + sy);
          final int dx = (cx - hcw);
          final int dy = (cy - hch);
          canvas.flush(dx, dy, dcw, dch);
        }
      }
    }

    CEDP.debug = oldDebug;
  }

  // -------------------------------------------------------

  public static void setBlockWipeColor (final ARGB c) {
    // Shared by all later blockWipe calls until changed; starts as ARGB.BLACK.
    wipeColor = c;
  }

  public static final void blockWipe(final Canvas canvas)
  throws IllegalArgumentException {
    if(canvas == null) throw new IllegalArgumentException();

    final boolean oldDebug = CEDP.debug;
    CEDP.debug = false;

    final int cw  = canvas.getWidth();
    final int ch  = canvas.getHeight();
    final int hcw = (cw>>1);
    final int hch = (ch>>1);

    final int dw = 10;
		final int dh = 10;
    final int dcw = (cw/dw);
    final int dch = (ch/dh);
    final int hdcw = (dcw >> 1);
    final int hdch = (dch >> 1);

    final Random random = new Random(System.currentTimeMillis());
    final int[][] roll = new int[dw][dh];

    int count=dw*dh;
    final long deadline = Device.getLocalDevice().getSystemClockMS() + 1500L;
    do {
      final int rx = random.nextInt(dw);
      final int ry = random.nextInt(dh);

      if(roll[rx][ry] == 0) {
        // 'roll' value MUST be positive
        roll[rx][ry] = 1;

        final int sx = (rx * dcw);
        final int sy = (ry * dch);
        final int cx = (hdcw + sx);
        final int cy = (hdch + sy);
        final int dx = (cx - hcw);
        final int dy = (cy - hch);

        final long startMillis = Device.getLocalDevice().getSystemClockMS();

        // Fills the cell with the current wipe color at full opacity.
        canvas.drawRectangle(dx, dy, dcw, dch, wipeColor, 1.0f);
        canvas.flush();

        final long elapsed = Device.getLocalDevice().getSystemClockMS() - startMillis;
        if((elapsed < 5) && (elapsed >= 0)) sleepMillis(5 - elapsed);

        count--;
      }
    } while((count > 0) && (Device.getLocalDevice().getSystemClockMS() < deadline));
    for(int i=0; i<dw; i++) {
      for(int j=0; j<dh; j++) {
        if(roll[i][j] == 0) {
          roll[i][j] = 1;

          final int sx = (i * dcw);
          final int sy = (j * dch);
          final int cx = (hdcw + sx);
          final int cy = (hdch + sy);
          final int dx = (cx - hcw);
          final int dy = (cy - hch);

          canvas.drawRectangle(dx, dy, dcw, dch, wipeColor, 1.0f);
          canvas.flush();
        }
      }
    }

    CEDP.debug = oldDebug;
  }

  // -------------------------------------------------------

  public final static void blockClear(final Canvas canvas)
  throws IllegalArgumentException {

    if(canvas==null) throw new IllegalArgumentException();

    final boolean oldDebug = CEDP.debug;
    CEDP.debug = false;

    final int cw  = canvas.getWidth();
    final int ch  = canvas.getHeight();
    final int hcw = (cw>>1);
    final int hch = (ch>>1);

    final int dw = 10;
		final int dh = 10;
    final int dcw = (cw/dw);
    final int dch = (ch/dh);
    final int hdcw = (dcw >> 1);
    final int hdch = (dch >> 1);

    final Random random = new Random(System.currentTimeMillis());
    final int[][] roll = new int[dw][dh];

    int count=dw*dh;
    final long deadline = Device.getLocalDevice().getSystemClockMS() + 1500L;
    do {
      final int rx = random.nextInt(dw);
      final int ry = random.nextInt(dh);

      if(roll[rx][ry] == 0) {
        // 'roll' value MUST be positive
        roll[rx][ry] = 1;

        final int sx = (rx * dcw);
        final int sy = (ry * dch);
        final int cx = (hdcw + sx);
        final int cy = (hdch + sy);
        final int dx = (cx - hcw);
        final int dy = (cy - hch);

        final long startMillis = Device.getLocalDevice().getSystemClockMS();

        // Clears the cell's region and flushes it right away.
        canvas.clear(dx, dy, dcw, dch);
        canvas.flush();

        final long elapsed = Device.getLocalDevice().getSystemClockMS() - startMillis;
        if((elapsed < 5) && (elapsed >= 0)) sleepMillis(5 - elapsed);

        count--;
      }
    } while((count > 0) && (Device.getLocalDevice().getSystemClockMS() < deadline));
    for(int i=0; i<dw; i++) {
      for(int j=0; j<dh; j++) {
        if(roll[i][j] == 0) {
          roll[i][j] = 1;
          final int sx = (i * dcw);
          final int sy = (j * dch);
          final int cx = (hdcw + sx);
          final int cy = (hdch + sy);
          final int dx = (cx - hcw);
          final int dy = (cy - hch);
          canvas.clear(dx, dy, dcw, dch);
          canvas.flush();
        }
      }
    }

    CEDP.debug = oldDebug;
  }

  // -------------------------------------------------------

  public final static void fadeOut(final Canvas canvas)
  throws IllegalArgumentException {
    if(canvas==null) throw new IllegalArgumentException();
    // Null is rejected here before the call reaches ScreenFader.
    ScreenFader.fadeOut(canvas);
  }

  // -------------------------------------------------------

  public final static void fadeIn(final Canvas canvas)
  throws IllegalArgumentException {
    if(canvas==null) throw new IllegalArgumentException();
    ScreenFader.fadeOutAll(canvas);
  }

  // -------------------------------------------------------

  private static void sleepMillis(final long ms) {
    // Non-positive waits return at once.
    if(ms < 1) return;
    // An interrupt only cuts the wait short; the transition carries on.
    try { Thread.sleep(ms); } catch (final InterruptedException e) { }
  }

  // -------------------------------------------------------

  private GFX() { }

}
