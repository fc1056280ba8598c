package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class DecodeObserver {
    public int index;
    public int key;
}
