/*
 * Three scratch ints plus two static helpers: in-place int array reversal and a mixing function
 * over the four tables in CipherState.instance.
 */
package com.zenmebex.internal;

public class TableHelper {

    public int tempA;

    public int tempB;

    public int tempC;

    public static void reverseInPlace(int[] arr) {
        // Swaps pairs up to the midpoint; an odd-length middle stays put and an empty array is
        // left as is.
        for (int i = 0; i < arr.length / 2; i++) {
            int temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }

    public static int tableLookup(int value) {
        // Java binds + tighter than ^, so this is ((t0 + t1) ^ t2) + t3, with t0 indexed by the
        // top byte and t3 by the lowest; each index is 0-255.
        return (CipherState.instance.tables[0][(value >>> 24) & 0xFF] +
                CipherState.instance.tables[1][(value >>> 16) & 0xFF] ^
                CipherState.instance.tables[2][(value >>> 8) & 0xFF]) +
                        CipherState.instance.tables[3][value & 0xFF];
    }
}
