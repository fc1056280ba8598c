package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ShortCipherState {
    public int index;
    public int position;
    public int key;
    public char current;
    public char previous;
}
