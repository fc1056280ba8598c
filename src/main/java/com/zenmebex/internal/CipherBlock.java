/*
 * Public index fields for a decoding loop, with two static helpers that pass their argument
 * straight to one TableHelper call.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class CipherBlock {
    public int index;
    public int left;
    public int right;

    public static void mixKey(int[] keys) {
        TableHelper.reverseInPlace(keys);
    }

    public static int roundFunction(int value) {
        return TableHelper.tableLookup(value);
    }
}
