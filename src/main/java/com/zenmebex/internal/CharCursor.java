package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharCursor {
    public int index;
    public int position;
    public int length;
    public int count;
    public char current;
    public char previous;
}
