package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharPairState {
    public int index;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char first;
    public char second;
}
