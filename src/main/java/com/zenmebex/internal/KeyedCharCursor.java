package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class KeyedCharCursor {
    public int index;
    public int offset;

    public static char[] prepare(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
