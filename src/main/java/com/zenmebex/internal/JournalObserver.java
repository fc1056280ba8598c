/*
 * Plain holder of five public int fields with no behaviour of its own.
 */
package com.zenmebex.internal;

public class JournalObserver {
    public int dispatchDisplayHint;
    public int setX;
    public int key;
    public int index;
    public int position;
}
