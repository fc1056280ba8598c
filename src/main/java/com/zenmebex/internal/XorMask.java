package com.zenmebex.internal;

public class XorMask {

    // XORs each byte whose position is set in the bit mask.
    public static void applyMask(byte[] bytes, byte mask, long layers) {
        for (int i = 0; i < bytes.length; i++) {
            if ((layers & (1L << i)) != 0) {
                bytes[i] ^= mask;
            }
        }
    }

}
