/*
 * Holds the settings of one bitmap font, identified by its fontId, and a list of kerning pairs
 * looked up per character pair. Setters are plain field writes. The kern list is synchronized, and
 * lookups lock it while iterating, so adds and removes from other threads wait. Equality, ordering
 * and hash use fontId alone.
 */
package com.pelreto.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
* Bitmap font description with kerning pairs.
**/
 public 
class GFont implements Comparable {

  // -------------------------------------------------------

  final List kerns = Collections.synchronizedList(new ArrayList());

  // -------------------------------------------------------

  final String fontId;
  String map;
  int    height;
  int    lineAdvance;
  int    interspace;
  int    whitespace;

  // -------------------------------------------------------

  public GFont(final String fontId) {
    // interspace and whitespace start at 1 and 15; height and line advance start at 0.
    this.fontId = fontId;
    this.height      = 0;
    this.lineAdvance = 0;
    this.interspace  = 1;
    this.whitespace  = 15;
  }

  // -------------------------------------------------------

  public final String getID() {
    return fontId;
  }

  // -------------------------------------------------------

  public String getMap() {
    return map;
  }

  public void setMap(final String map) {
    this.map = map;
  }

  // -------------------------------------------------------

  public int getHeight() {
    return height;
  }

  public void setHeight(final int height) {
    this.height = height;
  }

  // -------------------------------------------------------

  public int getLineadvance() {
    return lineAdvance;
  }

  public void setLineadvance(final int lineadvance) {
    this.lineAdvance = lineadvance;
  }

  // -------------------------------------------------------

  public int getInterspace() {
    return interspace;
  }

  public void setInterspace(final int interspace) {
    this.interspace = interspace;
  }

  // -------------------------------------------------------

  public int getWhitespace() {
    return whitespace;
  }

  public void setWhitespace(final int whitespace) {
    this.whitespace = whitespace;
  }

  // -------------------------------------------------------

  public void addKern(final GFontKern k) {
    // Null kerns are ignored; duplicates are kept, and the earlier one wins in lookups.
    if(k != null) kerns.add(k);
  }

  public void removeKern(final GFontKern k) {
    // List.remove drops only the first element equal to k.
    if(k != null) kerns.remove(k);
  }

  // -------------------------------------------------------

  /** returns the offset of the first kern pair matching a and b ('*' matches any char) */
  public int getKernXOffset(final char a, final char b) {
    if(kerns == null) return 0;

    boolean aMatch;
    boolean bMatch;
    int     cValue = 0;

    // Iterating a synchronized list needs a lock on the list itself, so adding or removing waits.
    synchronized(kerns) {
    // The first match in insertion order wins, so specific pairs must come before wildcards: with
    // ('A','V',-2) added before ('*','*',1), the pair A,V gives -2 and B,C gives 1, and with no
    // match at all the result is 0.
    for(final Iterator iter=kerns.iterator(); iter.hasNext(); ) { final GFontKern kern = (GFontKern)iter.next();
      // Null entries are skipped rather than failing the lookup.
      if(kern==null) continue;
      aMatch = kern.first==a || isWildcard(kern.first);
      bMatch = kern.second==b || isWildcard(kern.second);

      if(aMatch && bMatch) {
        cValue = kern.offset;
        break;
      }
    }
    }

    return cValue;
  }

  // -------------------------------------------------------

  private static boolean isWildcard(final char c) {
    if(c=='*') return true;
    else return false;
  }

  // -------------------------------------------------------

  public int compareTo(final Object o) {
    if(o instanceof GFont) {
      final GFont font = (GFont)o;
      return fontId.compareTo(font.fontId);
    } else {
      // Any non-GFont argument compares as -999 rather than throwing.
      return -999;
    }
  }

  // -------------------------------------------------------

  public boolean equals(final Object o) {
    if(o instanceof GFont) {
      final GFont font = (GFont)o;
      // Two fonts with the same id are equal even if their metrics or kerns differ.
      return fontId.equals(font.fontId);
    } else {
      return false;
    }
  }

  // -------------------------------------------------------

  public int hashCode() {
    return fontId.hashCode();
  }

  // -------------------------------------------------------

  public String toString() {
    return fontId;
  }

  // -------------------------------------------------------

}
