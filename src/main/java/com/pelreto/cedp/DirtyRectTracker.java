package com.pelreto.cedp;

final class DirtyRectTracker {

  /**
   * Never read or written here.
   */
  private int flags;

  /**
   * clipping bounds for dirty rects
   */
  final Rectangle bounds;
  /**
   * fixed pool of dirty rects; a zero rect is a free slot
   */
  final Rectangle rects[];
  /**
   * reused scratch rect, avoids allocation per update
   */
	private Rectangle scratch;

  // -----------------------------------------------------------------------------------

  DirtyRectTracker(final int size) {
    // Default clip is a 4000 by 4000 square centred on the origin, until setBounds replaces it.
    this.bounds = new Rectangle(-2000,-2000,4000,4000);
    // The pool is always 24 slots; the size argument is not used.
    this.rects = new Rectangle[24]; // 0 .. 23, 24 total
    for(int i=0; i<rects.length; i++) {
      rects[i] = new Rectangle();
    }
    this.scratch = new Rectangle();
  }

  // -----------------------------------------------------------------------------------

  /** intentionally empty */
  static void init() {
  }

  // -----------------------------------------------------------------------------------

  final void setBounds(final int x, final int y, final int w, final int h) {
    bounds.x = x;
    bounds.y = y;
    bounds.w = w;
    bounds.h = h;
  }

  // -----------------------------------------------------------------------------------

  final void addDirty(int x, int y, int w, int h) {
    // Reuses one scratch rect, so calls must not overlap across threads.
    scratch.x = x;
    scratch.y = y;
    scratch.w = w;
    scratch.h = h;
    scratch.intersection(bounds);
    // Clipping can leave zero or negative size; such areas are ignored.
    if(scratch.w < 1) return;
    if(scratch.h < 1) return;

    Rectangle r0 = null;
    // Merging happens in one pass, so a slot checked before scratch grew is not rechecked and two
    // stored rects may end up overlapping.
    for(int i=0, rl=rects.length; i<rl; i++) {

      Rectangle r = rects[i];

      if(r.isZero()) {
        // The first free or merged slot takes the result, so the merged area never needs a new
        // slot.
        if(r0 == null) r0 = r;
      } else {
        // if they intersect, the scratch rect grows to their union
        // and the other slot is freed.
        if(scratch.intersects(r)) {
          scratch.union(r);
          if(r0 == null) r0 = r;
          r.setZero();
        }
      }
    }
    // without a free slot the dirty rect is dropped
    if(r0 != null) {
      r0.assume(scratch);
    }
  }

  // -----------------------------------------------------------------------------------

  final void clearDirty() {
	  final int rl=rects.length;
	  for(int i=0; i<rl; i++) {
		  Rectangle r = rects[i];
		  r.setZero();
	  }
  }

  /**
   * Kept as a private alias of clearDirty.
   */
  private void resetDirty() {
    clearDirty();
  }

  /**
   * Kept as a private alias of addDirty.
   */
  private void markDirty(final int x, final int y, final int w, final int h) {
    addDirty(x, y, w, h);
  }

}
