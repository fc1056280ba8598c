package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class DecoderState {
    public int index;
    public int count;
    public char current;
    public char previous;
}
