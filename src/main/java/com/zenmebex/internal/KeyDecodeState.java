package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class KeyDecodeState {
    public int index;
    public int key;
}
