/*
 * Named, immutable rectangle whose identity is its name. equals and hashCode ignore the
 * coordinates, so two areas with one name but different bounds are equal and a hash set keeps only
 * one.
 */
package com.pelreto.game;

 public 
class GImageArea {

  // -------------------------------------------------------

  public final String name;
  public final int x;
  public final int y;
  public final int w;
  public final int h;

  // -------------------------------------------------------

  GImageArea(final String name, final int x, final int y, final int w, final int h) {
    // Only code in this package can create areas, since the constructor is package-private.
    this.name = name;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  // -------------------------------------------------------
	
  public boolean equals(final Object obj) {
    if(obj instanceof GImageArea) {
      final GImageArea a = (GImageArea)obj;
      return name.equals(a.name);
    } else {
      return false;
    }
  }

  // -------------------------------------------------------
	
  public int hashCode() {
    return name.hashCode();
  }

  // -------------------------------------------------------
	
  public String toString() {
    // Shows only the name, not the bounds.
    return new StringBuffer("GImageArea[ ").append(name).append("]").toString();
  }

  // -------------------------------------------------------
	

}
