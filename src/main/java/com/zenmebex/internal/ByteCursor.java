package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ByteCursor {
    public int position;
    public int count;
    public char current;
    public char previous;
}
