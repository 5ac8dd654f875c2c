/*
 * Formats an int into a fixed four-character display with leading zeros blanked. set fills the
 * four char fields and copies them into display. get returns that same array, not a copy, so a
 * later set changes what callers already hold. Before any set, get returns "0000".
 */
package com.pelreto.util;

/**
 * Make 4-digit numbers from 0-9999...
 */
public class Digits  {

  private final char[] DIGITS =
    new char[] { '0','1','2','3','4','5','6','7','8','9' };

  private char thousands = ' ';
  private char hundreds = ' ';
  private char tens = ' ';
  private char units = ' ';

  private final char[] display = new char[] { '0','0','0','0' };

  public Digits() {
  }

  /**
   * Only the absolute value's last four digits are kept, and leading zeros become spaces. For
   * example, -12345 displays as "2345" and 0 displays as "   0".
   */
  public void set ( int num ) {
    // For Integer.MIN_VALUE the negation overflows and stays negative. The first digit lookup then
    // throws, and the catch leaves display unchanged.
    int abs = num;
    if ( num < 0 )
      abs = -abs;
    int value = abs % 10000;
    int d_thousands = value / 1000;
    int d_hundreds = (value % 1000) / 100;
    int d_tens = (value % 100) / 10;
    int d_units = value % 10;
    try {
      this.thousands = DIGITS[ d_thousands ];
      if ( this.thousands == '0' )
        this.thousands = ' ';
      this.hundreds = DIGITS[ d_hundreds ];
      // A zero is blanked only when every digit to its left is blank. So 1005 stays "1005", 5
      // becomes "   5", and the units digit is never blanked.
      if ( this.thousands == ' ' && this.hundreds == '0' )
        this.hundreds = ' ';
      this.tens = DIGITS[ d_tens ];
      if ( this.thousands == ' ' && this.hundreds == ' ' && this.tens == '0' )
        this.tens = ' ';
      this.units = DIGITS[ d_units ];
      display[0] = thousands;
      display[1] = hundreds;
      display[2] = tens;
      display[3] = units;

    }
    catch ( ArrayIndexOutOfBoundsException err ) {
      err.printStackTrace();
    }
  }

  public char[] get() {
    return display;
  }

}
