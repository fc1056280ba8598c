package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class PairCursor {
    public int index;
    public int position;
}
