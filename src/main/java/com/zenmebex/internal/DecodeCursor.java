/*
 * Cursor fields for a decoding loop. The static prepare and unmask make the identical
 * CharPermutation.permuteChars call with the same arguments and return its result.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class DecodeCursor {
    public int index;
    public int position;
    public int length;
    public int offset;
    public int shift;
    public char current;

    public static char[] prepare(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }

    public static char[] unmask(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
