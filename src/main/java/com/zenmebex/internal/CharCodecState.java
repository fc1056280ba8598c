package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharCodecState {
    public int index;
    public int position;
    public int seed;
    public int step;
}
