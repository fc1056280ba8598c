/*
 * Mutable holder of two chars and two ints with public fields.
 */
package com.zenmebex.internal;

public class CharIntPair {
    public int code;
    public char first;
    public char second;
    public int position;
}
