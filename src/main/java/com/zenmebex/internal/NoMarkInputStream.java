/*
 * A BufferedInputStream that reports mark and reset as unsupported, so callers checking
 * markSupported will not rely on them.
 */
package com.zenmebex.internal;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class NoMarkInputStream extends BufferedInputStream {
    @Override
    public boolean markSupported() {
        return false;
    }

    public NoMarkInputStream(InputStream in) {
        super(in);
    }
}
