/*
 * Holds two characters with a row and a column for each, and a prepare helper that passes its
 * mask, characters and bit on to CharPermutation.permuteChars.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class DecryptState {
    public int index;
    public int length;
    public int offset;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char first;
    public char second;

    public static char[] prepare(long mask, char[] chars, int bit) {
        return CharPermutation.permuteChars(mask, chars, bit);
    }
}
