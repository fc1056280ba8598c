package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CharCipher {
    public int position;
    public int offset;

    public static char[] decode(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
