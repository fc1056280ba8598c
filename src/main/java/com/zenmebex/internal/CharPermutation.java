/*
 * Moves up to four chars whose mask bit equals bit to the front, in order, and fills the rest from
 * position 4. Once the tail is full, further chars spill into the front.
 */
package com.zenmebex.internal;

public class CharPermutation {

    public int index;
    public int count;

    /**
     * For example, "abcdef" with mask 0b101 and bit 1 gives "acefbd". For k of 64 or more, the
     * long shift wraps modulo 64.
     */
    public static char[] permuteChars(long mask, char[] s, int bit) {
        char[] result = new char[s.length];
        int i = 0, j = 4;
        for (int k = 0; k < s.length; k++) {
            if (((mask >>> k) & 1) == bit && i < 4) {
                result[i++] = s[k];
            } else {
                if (j < result.length) {
                    result[j++] = s[k];
                } else {
                    result[i++] = s[k];
                }
            }
        }
        return result;
    }
}
