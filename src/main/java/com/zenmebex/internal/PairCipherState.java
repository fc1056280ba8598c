/*
 * Holds no logic: callers read and write these public fields directly, and each starts at Java's
 * default of zero or the null character.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class PairCipherState {
    public int index;
    public int position;
    public int length;
    public int left;
    public int right;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char first;
    public char second;
    public char firstChar;
    public char secondChar;
}
