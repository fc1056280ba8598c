package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ReverseCursor {
    public int index;
    public int length;
}
