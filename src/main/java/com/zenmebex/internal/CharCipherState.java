package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharCipherState {
    public int index;
    public int position;
    public int length;
    public int offset;
    public int key;
    public char current;
    public char previous;
    public char carry;
}
