/*
 * Mutable single-int holder with one public field.
 */
package com.zenmebex.internal;

public class TranslationHolder {
    public int value;
}
