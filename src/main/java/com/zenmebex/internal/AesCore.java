/*
 * Builds the AES-128 lookup tables when the class loads and turns a 16-byte key into round-key
 * schedules. The static block first generates SBOX by field arithmetic. From it, it derives
 * INV_SBOX, four rotated tables of inverse MixColumns products, and RCON. expandKey produces the
 * forward schedule. decryptionKeySchedule passes that schedule to cipherRounds, which reverses the
 * round order and runs the middle keys through the tables. The result suits the equivalent inverse
 * cipher.
 */
package com.zenmebex.internal;

public class AesCore {
    /**
     * Filled by initSboxes; entry 0 is set on its own because zero has no field inverse.
     */
    private static byte[] SBOX = new byte[256];
    /**
     * Holds the round constants x^i in GF(2^8), stored in the top byte. Its ten entries cover one
     * 10-round schedule.
     */
    private static int[] RCON = new int[10];

    static final byte[] INV_SBOX = new byte[256];
    /**
     * Indexed by an S-box output s, each word packs 14, 9, 13 and 11 times INV_SBOX[s], high byte
     * first. TE1 to TE3 hold the same word rotated right by 8, 16 and 24 bits.
     */
    static final int[] TE0 = new int[256];
    static final int[] TE1 = new int[256];
    static final int[] TE2 = new int[256];
    static final int[] TE3 = new int[256];

    static {
        // Must run first, because the loop below reads SBOX.
        initSboxes();
        for (int i = 0; i < 256; i++) {
            int index = SBOX[i] & 0xFF;
            INV_SBOX[index] = (byte) i;

            // a, b and c are i times 2, 4 and 8 in GF(2^8), reduced by 0x11b whenever bit 8 is
            // set. For example, i = 0x80 gives a = 0x100 ^ 0x11b = 0x1b.
            int a = i << 1;
            if (a >= 256) {
                a ^= 0x11b;
            }
            int b = a << 1;
            if (b >= 256) {
                b ^= 0x11b;
            }
            int c = b << 1;
            if (c >= 256) {
                c ^= 0x11b;
            }
            // The packed bytes are 14i, 9i, 13i and 11i. Storing the word at SBOX[i] makes
            // TE0[SBOX[x]] the inverse MixColumns column of x, which cipherRounds relies on.
            int entry = ((a ^ b ^ c) << 24) | ((c ^ i) << 16) | ((c ^ b ^ i) << 8) | (c ^ a ^ i);
            TE0[index] = entry;
            TE1[index] = (entry << 24) | (entry >>> 8);
            TE2[index] = (entry << 16) | (entry >>> 16);
            TE3[index] = (entry << 8) | (entry >>> 24);
        }
        // 283 is the reduction polynomial 0x11b.
        initRcon(283);
    }

    /**
     * Writes 4 * (numberOfRounds + 1) words, which is 44 for 10 rounds. Every fourth word consumes
     * one RCON entry, so numberOfRounds may not exceed 10.
     */
    private static int[] expandKey(byte[] userkey, int numberOfRounds) throws IllegalArgumentException {
        if (userkey.length != 16) {
            throw new IllegalArgumentException();
        }
        int roundKeySize = (numberOfRounds + 1) * 4;
        int[] expandedKey = new int[roundKeySize];
        int key = 0;
        int expandedKeyPointer = 0;
        for (int i = 0; i < 4; i++) {
            // Packs the key bytes big-endian. The top byte needs no mask because its sign bits are
            // shifted out.
            expandedKey[expandedKeyPointer] =
                    (userkey[key++] << 24) |
                            ((userkey[key++] & 0xFF) << 16) |
                            ((userkey[key++] & 0xFF) << 8) |
                            (userkey[key++] & 0xFF);
            expandedKeyPointer++;
        }
        int r = 0;
        int rcon = 0;
        int temp;
        for (int i = 4; i < roundKeySize; i++) {
            temp = expandedKey[i - 1];
            // r counts down from 4, so this branch runs at words 4, 8, 12 and so on.
            if (r == 0) {
                // Rotates the word left one byte and substitutes each byte, so (b0,b1,b2,b3)
                // becomes (S[b1],S[b2],S[b3],S[b0]).
                temp = (SBOX[((temp) >>> 16) & 0xFF] << 24) |
                        ((SBOX[((temp) >>> 8) & 0xFF] & 0xFF) << 16) |
                        ((SBOX[(temp) & 0xFF] & 0xFF) << 8) |
                        (SBOX[(temp) >>> 24] & 0xFF);
                temp ^= RCON[rcon++];
                r = 4;
            }
            expandedKey[i] = expandedKey[i - 4] ^ temp;
            r--;
        }
        return expandedKey;
    }

    // Round keys for the inverse cipher, built from the expanded key.
    static int[] decryptionKeySchedule(byte[] key, int rounds) throws IllegalArgumentException {
        return cipherRounds(key, expandKey(key, rounds), rounds);
    }

    /**
     * Produces decryption order: the last round key comes first, then the middle keys from last to
     * first through inverse MixColumns, then the original key words. For 10 rounds, b[0..3] comes
     * from words 40..43, the loop reads R = 36 down to 4, and R ends at 0.
     */
    private static int[] cipherRounds(byte[] userkey, int[] expandedKey, int numberOfRounds) throws IllegalArgumentException {
        if (userkey.length != 16) throw new IllegalArgumentException();
        int x = 0;
        int[] b = new int[4 * (numberOfRounds + 1)];
        b[x++] = expandedKey[4 * numberOfRounds];
        b[x++] = expandedKey[4 * numberOfRounds + 1];
        b[x++] = expandedKey[4 * numberOfRounds + 2];
        b[x++] = expandedKey[4 * numberOfRounds + 3];
        int R = numberOfRounds * 4 - 4;
        for (int r = 1; r < numberOfRounds; r++) {
            // TE0[SBOX[x]] cancels the substitution built into the tables, which leaves only the
            // inverse MixColumns of the key word.
            int a = TE0[SBOX[(expandedKey[R] >>> 24)] & 0xFF] ^
                    TE1[SBOX[(expandedKey[R] >>> 16) & 0xFF] & 0xFF] ^
                    TE2[SBOX[(expandedKey[R] >>> 8) & 0xFF] & 0xFF] ^
                    TE3[SBOX[expandedKey[R] & 0xFF] & 0xFF];
            b[x++] = a;
            int c = TE0[SBOX[expandedKey[R + 1] >>> 24] & 0xFF] ^
                    TE1[SBOX[(expandedKey[R + 1] >>> 16) & 0xFF] & 0xFF] ^
                    TE2[SBOX[(expandedKey[R + 1] >>> 8) & 0xFF] & 0xFF] ^
                    TE3[SBOX[expandedKey[R + 1] & 0xFF] & 0xFF];
            b[x++] = c;
            int d = TE0[SBOX[expandedKey[R + 2] >>> 24] & 0xFF] ^
                    TE1[SBOX[(expandedKey[R + 2] >>> 16) & 0xFF] & 0xFF] ^
                    TE2[SBOX[(expandedKey[R + 2] >>> 8) & 0xFF] & 0xFF] ^
                    TE3[SBOX[expandedKey[R + 2] & 0xFF] & 0xFF];
            b[x++] = d;
            int e = TE0[SBOX[expandedKey[R + 3] >>> 24] & 0xFF] ^
                    TE1[SBOX[(expandedKey[R + 3] >>> 16) & 0xFF] & 0xFF] ^
                    TE2[SBOX[(expandedKey[R + 3] >>> 8) & 0xFF] & 0xFF] ^
                    TE3[SBOX[expandedKey[R + 3] & 0xFF] & 0xFF];
            b[x++] = e;
            R -= 4;
        }
        b[x++] = expandedKey[R];
        b[x++] = expandedKey[R + 1];
        b[x++] = expandedKey[R + 2];
        b[x] = expandedKey[R + 3];
        return b;
    }

    /**
     * Splits w into four one-byte rows, least significant byte first. For example, 0x11223344
     * gives {0x44}, {0x33}, {0x22}, {0x11}.
     */
    public static byte[][] intToByteRows(int w) {
        byte[][] bytes = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int b = w >>> (i * 8);
            bytes[i] = new byte[]{
                    (byte) b
            };
        }
        return bytes;
    }

    /**
     * p walks every nonzero element by repeated multiplication by 3, while q is divided by 3 each
     * step, so q stays p's inverse. The affine step then gives SBOX[p]. The loop stops after 255
     * steps, when p returns to 1.
     */
    private static void initSboxes() {
        byte p = 1, q = 1;
        int t;
        do {
            p = (byte) (p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1b : 0x00));
            // Together with the conditional 0x09, these steps divide q by 3 in GF(2^8).
            q = (byte) (q ^ (q << 1));
            q = (byte) (q ^ (q << 2));
            q = (byte) (q ^ (q << 4));
            q ^= ((q & 0x80) != 0 ? 0x09 : 0x00);
            SBOX[t = p & 0xFF] =
                    (byte) (q ^ 0x63 ^ rotateByte(q, 1) ^ rotateByte(q, 2) ^ rotateByte(q, 3) ^ rotateByte(q, 4));
        } while (t != 1);
        SBOX[0] = 0x63;
    }

    private static void initRcon(int xDegree) {
        RCON[0] = 1 << 24;
        int r = 1;
        // Doubles r, reducing by xDegree at 256, so the last two entries become 0x1b and 0x36 in
        // the top byte.
        for (int i = 1; i < 10; i++) {
            r <<= 1;
            if (r >= 1 << 8) {
                r ^= xDegree;
            }
            RCON[i] = r << 24;
        }
    }

    /**
     * Rotates b left by r bits. Bits above the low byte stay in the int until the caller's byte
     * cast drops them.
     */
    private static int rotateByte(byte b, int r) {
        return ((b & 0xFF) >> (8 - r)) | ((b & 0xFF) << r);
    }
}
