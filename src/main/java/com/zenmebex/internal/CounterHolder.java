/*
 * Mutable single-int holder, letting callers share a counter by reference.
 */
package com.zenmebex.internal;

public class CounterHolder {
    public int value;
}
