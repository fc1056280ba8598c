package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ArrayCursor {
    public int index;
    public int position;
    public int length;
}
