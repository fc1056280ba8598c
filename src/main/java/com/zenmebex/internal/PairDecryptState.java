package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class PairDecryptState {
    public int index;
    public int length;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char first;
    public char second;
}
