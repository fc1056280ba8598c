/*
 * XORs key into each byte of data whose index bit is set in mask.
 */
package com.zenmebex.internal;

public class MaskedXor {

  public static void xorWithMask(byte[] data, byte key, long mask) {
    for (int i = 0; i < data.length; i++) {
      if ((mask & (1L << i)) != 0L) {
        data[i] ^= key;
      }
    }
  }

}
