/*
 * Counters and characters for a decoding loop, plus static helpers in two groups. Each method in a
 * group forwards its argument to the same TableHelper call, so the four key methods behave
 * identically to one another, and so do the three int methods. The shared instance holds the
 * tables field.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CipherState {
    public int index;
    public int position;
    public int length;
    public int count;
    public int shift;
    public int left;
    public int right;
    public char value;
    public char current;
    public char previous;

    /** Holds the S-boxes read by TableHelper.tableLookup; they are not in the sources. */
    public static final CipherState instance = new CipherState();
    public int[][] tables;

    /**
     * reverseKeys, transformKeys, swapKeyOrder and reverseKey all change the given array in place
     * and return nothing.
     */
    public static void reverseKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void transformKeys(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void swapKeyOrder(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static void reverseKey(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static int roundFunction(int value) {
        return TableHelper.tableLookup(value);
    }

    public static int roundValue(int value) {
        return TableHelper.tableLookup(value);
    }

    public static int mix(int value) {
        return TableHelper.tableLookup(value);
    }
}
