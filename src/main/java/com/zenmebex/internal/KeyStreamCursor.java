package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class KeyStreamCursor {
    public int index;
    public int length;
    public char value;
}
