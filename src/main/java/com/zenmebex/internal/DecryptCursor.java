package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class DecryptCursor {
    public int position;
    public char carry;
}
