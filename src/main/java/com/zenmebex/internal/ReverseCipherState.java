/*
 * Holds only public int fields, each zero until a caller sets it; even first and second are ints.
 */
package com.zenmebex.internal;

/** Mutable state of a string-decoding loop. */
public class ReverseCipherState {
    public int index;
    public int position;
    public int length;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public int first;
    public int second;
}
