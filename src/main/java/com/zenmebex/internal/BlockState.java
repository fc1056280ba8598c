/*
 * Holds the fields of one decoding loop, and its static helpers only pass their arguments on to
 * TableHelper.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class BlockState {
    public int index;
    public int length;
    public int rotation;
    public int seed;
    public int left;
    public int right;
    public char current;

    /**
     * Makes the same call as reverseKeys: both pass keys to TableHelper.reverseInPlace.
     */
    public static void mixKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void reverseKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    /**
     * Gives the same result as roundValue: both return TableHelper.tableLookup(value).
     */
    public static int mix(int value) {
        return TableHelper.tableLookup(value);
    }

    public static int roundValue(int value) {
        return TableHelper.tableLookup(value);
    }
}
