/*
 * Finger capture result as not applicable, fake or live, each carrying an integer code.
 */
package com.rentevan.mfs100;

public enum FingerType
{
    NA(-1),
    Fake(0),
    Live(1);

    private final int value;

    FingerType(int i) {
        value = i;
    }

    public int getValue()
    {
        return value;
    }
}
