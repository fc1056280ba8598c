/*
 * Public mutable fields for one decoding pass: key and value chars, lengths, indices, rotation and
 * shift, and row/column pairs; with no methods, callers set and read each field directly.
 */
package com.zenmebex.internal;

public class DecodeState {

    public char keyChar;

    public int length;

    public int code;

    public int step;

    public char valueChar;

    public int index;

    public int start;

    public int position;
    public int rotation;
    public int shift;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char current;
    public char previous;
    public char first;
    public char second;
}
