/*
 * Integer rectangle given by its top-left corner (x, y) and size (w, h). The instance set
 * operations write their result back into this rectangle, and the static union writes into a third
 * one. The all-zero rectangle doubles as an empty marker, which the dirty-rect pool relies on for
 * free slots. Right and bottom edges are x + w and y + h, and the hit and overlap tests count them
 * as inside.
 */
package com.pelreto.cedp;

public
class Rectangle {

  public int x;
  public int y;
  public int w;
  public int h;

  /** Writes the union of a and b into c. */
  public static void union
  (final Rectangle a, final Rectangle b, final Rectangle c)
  throws IllegalArgumentException {

    // All three arguments must be non-null; c may be a or b, since every input is read into locals
    // before c is written.
    if(a == null) throw new IllegalArgumentException();
    if(b == null) throw new IllegalArgumentException();
    if(c == null) throw new IllegalArgumentException();

    final int ax1 = a.x;
    final int ay1 = a.y;
    final int ax2 = a.x + a.w;
    final int ay2 = a.y + a.h;

    final int bx1 = b.x;
    final int by1 = b.y;
    final int bx2 = b.x + b.w;
    final int by2 = b.y + b.h;

    final int x1 = Math.min(ax1,bx1);
    final int y1 = Math.min(ay1,by1);
    final int x2 = Math.max(ax2,bx2);
    final int y2 = Math.max(ay2,by2);
    final int w  = (x2 - x1);
    final int h  = (y2 - y1);

    c.x = x1;
    c.y = y1;
    c.w = w;
    c.h = h;
  }

  public Rectangle() {
  }

  public Rectangle(final int x, final int y, final int w, final int h) {
    this.x = x; this.y = y; this.w = w; this.h = h;
  }

  /**
   * A null source leaves the new rect at all zeros.
   */
  public Rectangle(final Rectangle r) {
    if(r != null) { this.x = r.x; this.y = r.y; this.w = r.w; this.h = r.h; }
  }

  /**
   * A null argument leaves this rect unchanged.
   */
  public void assume(final Rectangle r) {
    if(r != null) { this.x = r.x; this.y = r.y; this.w = r.w; this.h = r.h; }
  }

  /**
   * Only the exact (0,0,0,0) rect counts; a zero-size rect at (5,5) is not zero.
   */
  public boolean isZero() {
    if((x==0)&&(y==0)&&(w==0)&&(h==0)) return true;
    return false;
  }

  public void setZero() {
    x=0; y=0; w=0; h=0;
  }

  /**
   * The far edges count as inside: for (0,0,10,10) the point (10,10) is contained.
   */
  public boolean contains(final int x, final int y) {
    final int x1 = this.x;
    final int y1 = this.y;
    final int x2 = this.x + w;
    final int y2 = this.y + h;

    if(x < x1) return false;
    if(x > x2) return false;
    if(y < y1) return false;
    if(y > y2) return false;
    return true;
  }

  /**
   * Touching counts as overlap: (0,0,10,10) and (10,0,5,5) intersect because 10 is not greater
   * than 0 + 10.
   */
  public boolean intersects(final Rectangle r) throws IllegalArgumentException {
    if(r==null) throw new IllegalArgumentException();
    //
    final int ax1 = x;
    final int ay1 = y;
    final int aw  = w;
    final int ah  = h;
    //
    final int bx1 = r.x;
    final int by1 = r.y;
    final int bw  = r.w;
    final int bh  = r.h;
    //
    if((by1 + bh) < ay1) return false;  /* B is completely above A */
    if((by1) > (ay1 + ah)) return false; /* B is completely below A */
    if((bx1 + bw) < ax1) return false;  /* B is completely west of A */
    if((bx1) > (ax1 + aw)) return false;  /* B is completely east of A */
    /* otherwise they overlap ( which includes touching at an edge or corner ) */
    return true;
  }

  public void intersection(final Rectangle r) throws IllegalArgumentException {
    if(r==null) throw new IllegalArgumentException();

    final int ax1 = x;
    final int ay1 = y;
    // Far edges are computed in long so x + w cannot wrap around before the comparison.
    final long ax2 = (long)ax1 + w;
    final long ay2 = (long)ay1 + h;

    final int bx1 = r.x;
    final int by1 = r.y;
    final long bx2 = (long)bx1 + r.w;
    final long by2 = (long)by1 + r.h;

    final int x1 = (ax1 < bx1) ? bx1 : ax1;
    final int y1 = (ay1 < by1) ? by1 : ay1;
    final long x2 = (ax2 > bx2) ? bx2 : ax2;
    final long y2 = (ay2 > by2) ? by2 : ay2;
    // Disjoint inputs give a negative size: (0,0,10,10) with (20,0,5,5) yields x = 20 and w = 10 -
    // 20 = -10, which is why the dirty-rect tracker drops any result with w or h below 1.
    long w0  = (x2 - x1);
    long h0  = (y2 - y1);

    if(w0 < Integer.MIN_VALUE) w0 = Integer.MIN_VALUE;
    if(h0 < Integer.MIN_VALUE) h0 = Integer.MIN_VALUE;

    /* result is saved in first operand A, so we have to fill A */

    x = x1;
    y = y1;
    w = (int)w0;
    h = (int)h0;
  }

  public void union(final Rectangle r) throws IllegalArgumentException {
    if(r == null) throw new IllegalArgumentException();

    final int ax1 = x;
    final int ay1 = y;
    final int ax2 = x + w;
    final int ay2 = y + h;

    final int bx1 = r.x;
    final int by1 = r.y;
    final int bx2 = r.x + r.w;
    final int by2 = r.y + r.h;

    // The result is the smallest box covering both: (0,0,10,10) with (5,5,10,10) gives
    // (0,0,15,15).
    final int x1 = Math.min(ax1,bx1);
    final int y1 = Math.min(ay1,by1);
    final int x2 = Math.max(ax2,bx2);
    final int y2 = Math.max(ay2,by2);
    final int w  = (x2 - x1);
    final int h  = (y2 - y1);

    /* result is saved in first operand A, so we have to fill A */

    x = x1;
    y = y1;
    this.w = w;
    this.h = h;
  }

  /**
   * Any non-Rectangle argument, including null, is not equal.
   */
  public boolean equals(final Object o) {
    if(!(o instanceof Rectangle)) return false;
    final Rectangle r = (Rectangle)o;
    if(x != r.x) return false;
    if(y != r.y) return false;
    if(w != r.w) return false;
    if(h != r.h) return false;
    return true;
  }

  public int hashCode() {
    // Sums the fields, so equal rects share a hash, while (1,2,3,4) and (4,3,2,1) collide too.
    return  x + y + w + h;
  }

  public String toString() {
    return ("[" + x + "," + y + " " + w + "," + h + "]");
  }

}
