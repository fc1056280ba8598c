package com.zenmebex.internal;

public class DecodeState {

    public char keyChar;

    public int length;

    public int code;

    public int step;

    public char valueChar;

    public int index;

    public int start;
}
