/*
 * Mutable pair holding one character and an integer count.
 */
package com.zenmebex.internal;

public class CharEntry {
    public char symbol;
    public int count;
}
