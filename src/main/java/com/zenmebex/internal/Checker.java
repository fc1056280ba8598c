/*
 * Single-method callback that returns a boolean and may throw IOException.
 */
package com.zenmebex.internal;

import java.io.IOException;

public interface Checker {
    boolean check() throws IOException;
}
