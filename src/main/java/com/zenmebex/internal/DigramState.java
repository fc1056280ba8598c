/*
 * Holds two chars and a position as public fields, with no behaviour of its own.
 */
package com.zenmebex.internal;

public class DigramState {

    public int firstChar;
    public int secondChar;
    public int index;
}
