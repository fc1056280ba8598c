package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class BlockCipherState {
    public int index;
    public int offset;
    public int left;
    public int right;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char first;
    public char second;

    /**
     * permuteKeys, reverseKeys and shuffleKeys all pass the array to TableHelper.reverseInPlace,
     * so they alter keys identically.
     */
    public static void permuteKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void reverseKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void shuffleKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    /**
     * roundFunction, mix and mixWord each return TableHelper.tableLookup of the value, so they
     * give equal results.
     */
    public static int roundFunction(int value) {
        return TableHelper.tableLookup(value);
    }

    public static int mix(int value) {
        return TableHelper.tableLookup(value);
    }

    public static int mixWord(int value) {
        return TableHelper.tableLookup(value);
    }
}
