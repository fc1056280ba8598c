package com.zenmebex.internal;

public class Range {
    public int start;
    public int end;
}
