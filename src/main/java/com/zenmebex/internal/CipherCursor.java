/*
 * Cursor fields for a decoding loop. The static prepare and expand make the identical
 * CharPermutation.permuteChars call with the same arguments, so each returns what the other would.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CipherCursor {
    public int index;
    public int position;
    public int offset;
    public int keyIndex;
    public int shift;
    public char current;

    public static char[] prepare(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }

    public static char[] expand(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
