package com.pelreto.game;

/**
 * One kerning pair of a GFont: drawing second after first moves it by offset ('*' matches any
 * char).
 */
public class GFontKern
{
    /**
     * Nothing here is checked; any char, including '*', is stored as given.
     */
    public char first;
    public char second;
    public int offset;
}
