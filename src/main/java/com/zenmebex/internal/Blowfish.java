/*
 * Runs the Blowfish Feistel rounds on one 64-bit block, held as two 32-bit halves, and writes the
 * result to output as {right, left}. Decryption uses the same loop after reversing the P-array in
 * place and reverses it back afterwards, so P must not be read by another thread during a call.
 */
package com.zenmebex.internal;

public class Blowfish {

    public static void process(int left, int right, boolean encrypt, int rounds, int[] P, int[][] S, int[] output) {
        int center;
        if (!encrypt) {
            reverse(P);
        }
        for (int i = 0; i < rounds; i++) {
            center = left ^ P[i];
            left = right ^ f(center, S);
            right = center;
        }
        // The rounds read P[0..rounds-1] and this final whitening reads the last two entries;
        // after the reversal for decryption those are the original P[1] and P[0].
        left = left ^ P[P.length - 2];
        right = right ^ P[P.length - 1];
        if (!encrypt) {
            reverse(P);
        }
        output[0] = right;
        output[1] = left;
    }

    private static void reverse(int[] p) {
        for (int i = 0; i < (p.length / 2); i++) {
            int j = p[i];
            p[i] = p[p.length - i - 1];
            p[p.length - i - 1] = j;
        }
    }

    private static int f(int center, int[][] S) {
        return (S[0][(center >>> 24) & 0xff] + S[1][(center >>> 16) & 0xff] ^
                S[2][(center >>> 8) & 0xff]) + S[3][center & 0xff];
    }
}
