package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class LoopCounter {
    public int index;
}
