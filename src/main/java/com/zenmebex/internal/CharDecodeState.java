package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharDecodeState {
    public int index;
    public int position;
    public int count;
    public int rotation;
    public char current;
    public char previous;
}
