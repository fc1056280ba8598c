package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ShiftState {
    public int index;
    public int length;
    public int rotation;
    public int seed;
    public int left;
    public int right;
    public char current;
}
