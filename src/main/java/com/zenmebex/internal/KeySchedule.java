/*
 * Builds four chained 64-bit seeds from two ints and steps two such seed arrays together:
 * generateKeys packs p into the high and g into the low 32 bits of slot 0, and advance rewrites
 * slot (length + 3) % 4 of both arrays.
 */
package com.zenmebex.internal;

public class KeySchedule {
  static long[] generateKeys(int p, int g) {
    long[] ret = new long[4];
    ret[0] = ((p & 0xFFFFFFFFL) << 32) | (g & 0xFFFFFFFFL);
    for (int i = 1; i < 4; i++) {
      ret[i] = nextSeed(ret[i - 1], i);
    }
    return ret;
  }

  private static long nextSeed(long x, int i) {
    return mix(x, 0x6C078965L, 30, i);
  }

  static void advance(long[] xSeed, long[] ySeed, int length) {
    long tempX = xSeed[length % 4] * 0x7FFFFDCDL + ySeed[(length + 2) % 4];
    tempX %= 0x7FFFFFFFL;
    // ySeed must be computed from the old xSeed slot, so it has to come before xSeed is
    // overwritten below.
    ySeed[(length + 3) % 4] = (xSeed[(length + 3) % 4] * 0x7FFFFDCDL + ySeed[(length + 2) % 4]) / 0x7FFFFFFFL;
    xSeed[(length + 3) % 4] = tempX;
  }

  private static long mix(long x, long y, int z, int w) {
    return y * (x ^ (x >> z)) + w;
  }
}
