package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ByteCipherState {
    public int position;
    public int length;
    public char carry;
}
