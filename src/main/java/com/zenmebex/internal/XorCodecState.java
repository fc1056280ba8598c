/*
 * Holds the public counters of a string-decoding loop, and hands character permutation to
 * CharPermutation.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class XorCodecState {
    public int index;
    public int position;
    public int seed;
    public int step;

    public static char[] prepare(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
