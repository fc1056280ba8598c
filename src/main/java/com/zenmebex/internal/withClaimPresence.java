/*
 * Decrypts a stream of 16-byte blocks and serves the plaintext through the usual InputStream read
 * methods. Each block is decrypted with table-driven rounds whose input words are chosen by the
 * inverse of caller-supplied permutation tables. One byte is always read ahead so the code can
 * tell when a block is the last one and trim its padding. A counter can leave some blocks in each
 * cycle copied as-is; the public constructor sets both limits to 100, so there every block is
 * decrypted.
 */
package com.zenmebex.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class withClaimPresence extends FilterInputStream {

    private static final byte[]  finalSbox = AesCore.INV_SBOX;

    private static final int table0[] = AesCore.TE0;
    private static final int table1[] = AesCore.TE1;
    private static final int table2[] = AesCore.TE2;
    private static final int table3[] = AesCore.TE3;

    private final int[] roundKeys;
    private final byte[][] inverseTables;
    private final int rounds;
    private final int[] state = new int[4];
    private final byte[] inputBlock = new byte[16];
    private final byte[] outputBlock = new byte[16];
    private final int cycleLength;
    private final int cipherMode;
    /**
     * Position of the current block within its cycle, from 1 to cycleLength; advanceCounter moves
     * it after each block.
     */
    private int counter = 1;
    /**
     * Look-ahead byte from the wrapped stream. Integer.MAX_VALUE means nothing has been read yet,
     * and -1 means end of stream.
     */
    private int pendingByte = Integer.MAX_VALUE;

    /**
     * Starting at 16 makes the first read load a block. Once blockPos reaches blockLength below
     * 16, no further block is loaded and reads report end of stream.
     */
    private int blockPos = 16;
    private int blockLength = 16;

    public withClaimPresence(InputStream in, int rounds, byte[] keyData, byte[][] tables) {
        this(in, rounds, keyData, tables, 100, 100);
    }

    private withClaimPresence(InputStream in, int rounds, byte[] keyData, byte[][] tables, int cipherMode, int cycleLength) {
        // Buffering makes the single-byte look-ahead reads cheap.
        super(new BufferedInputStream(in, 4096));
        this.rounds = rounds;
        // The key schedule must yield 4*(rounds+1) words, because decryptBlock uses four words at
        // the start, four per loop pass and four at the end.
        this.roundKeys = AesCore.decryptionKeySchedule(keyData, rounds);
        this.inverseTables = invertTables(tables);
        this.cipherMode = cipherMode;
        this.cycleLength = cycleLength;
    }

    @Override
    public int read() throws IOException {
        fillBlockIfNeeded();
        if (blockPos >= blockLength) {
            return -1;
        }
        return outputBlock[blockPos++] & 255;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Copies one byte at a time so that a refill can happen partway through. It returns the
        // number of bytes copied, i - off. For example, with off=0 and len=10, if data ends at i=4
        // it returns 4. A len of 0 returns 0.
        int end = off + len;
        for (int i = off; i < end; i++) {
            fillBlockIfNeeded();
            if (blockPos < blockLength) {
                b[i] = outputBlock[blockPos++];
            } else {
                return i == off ? -1 : len - (end - i);
            }
        }
        return len;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skips by reading byte by byte, so it stops early at end of stream and never goes past
        // the padding.
        long skip = 0;
        while (skip < n) {
            int b = this.read();
            if (b == -1) break;
            skip++;
        }
        return skip;
    }

    @Override
    public int available() throws IOException {
        // Counts only the bytes left in the current block, not the bytes still in the wrapped
        // stream.
        fillBlockIfNeeded();
        return blockLength - blockPos;
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public synchronized void mark(int readlimit) {}

    @Override
    public synchronized void reset() throws IOException {}

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Builds the inverse of each row. Each row must hold a permutation of its own indices, since
     * the values are used directly as array indices. For example, the row {2,0,3,1} becomes
     * {1,3,0,2}.
     */
    private static byte[][] invertTables(byte[][] tables) {
        byte[][] result = new byte[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            result[i] = new byte[tables[i].length];
            for (int j = 0; j < tables[i].length; j++) {
                result[i][tables[i][j]] = (byte) j;
            }
        }
        return result;
    }

    private int fillBlockIfNeeded() throws IOException {
        // Reads the first look-ahead byte only once, on the first call.
        if (pendingByte == Integer.MAX_VALUE) {
            pendingByte = in.read();
        }
        if (blockPos == 16) {
            // The look-ahead byte becomes byte 0 of the next block. If the stream is already at
            // its end, even on empty input, this throws an exception instead of returning -1.
            inputBlock[0] = (byte) pendingByte;
            if (pendingByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int offset = 1;

            int n;
            do {
                // A single read may return fewer bytes than asked, so it loops until all 16 bytes
                // are present or the stream ends.
                n = in.read(inputBlock, offset, 16 - offset);
                if (n <= 0) break;
                offset += n;
            } while(offset < 16);

            if (offset < 16) {
                throw new IllegalStateException("unexpected block size");
            }

            // Within each cycle only the first cipherMode blocks are encrypted; the rest pass through as-is.
            if (cipherMode != cycleLength) {
                // For example, with cipherMode 3 and cycleLength 5, blocks 1 to 3 of each cycle
                // are decrypted and blocks 4 and 5 are copied unchanged.
                if (counter > cipherMode) {
                    System.arraycopy(inputBlock, 0, outputBlock, 0, inputBlock.length);
                } else {
                    decryptBlock(inputBlock, 0, outputBlock, 0);
                }
                advanceCounter();
            } else {
                decryptBlock(inputBlock, 0, outputBlock, 0);
            }

            // Reading one byte ahead shows whether the block just decrypted is the last one.
            pendingByte = in.read();
            blockPos = 0;
            // The last block carries its padding length in its final byte.
            blockLength = pendingByte < 0 ? 16 - (outputBlock[15] & 255) : 16;
        }
        return blockLength;
    }

    private void decryptBlock(byte[] inputVal, int inputOffset, byte[] outputVal, int outputOffset) {
        // The state field is scratch space that each call overwrites, so nothing is carried from
        // one block to the next.
        int keyOffset = 4;
        // Packs the bytes big-endian into words. The top byte needs no mask because the shift
        // discards its sign bits.
        state[0] = (inputVal[inputOffset] << 24 | (inputVal[inputOffset + 1] & 0xFF) << 16 | (inputVal[inputOffset + 2] & 0xFF) << 8 | inputVal[inputOffset + 3] & 0xFF) ^ this.roundKeys[0];
        state[1] = (inputVal[inputOffset + 4] << 24 | (inputVal[inputOffset + 5] & 0xFF) << 16 | (inputVal[inputOffset + 6] & 0xFF) << 8 | inputVal[inputOffset + 7] & 0xFF) ^ this.roundKeys[1];
        state[2] = (inputVal[inputOffset + 8] << 24 | (inputVal[inputOffset + 9] & 0xFF) << 16 | (inputVal[inputOffset + 10] & 0xFF) << 8 | inputVal[inputOffset + 11] & 0xFF) ^ this.roundKeys[2];
        state[3] = (inputVal[inputOffset + 12] << 24 | (inputVal[inputOffset + 13] & 0xFF) << 16 | (inputVal[inputOffset + 14] & 0xFF) << 8 | inputVal[inputOffset + 15] & 0xFF) ^ this.roundKeys[3];

        int column;
        // Runs rounds-1 full rounds. Each output word takes its four bytes from state words picked
        // by inverseTables[t][column], so every row must hold values 0 to 3.
        for (column = 1; column < rounds; ++column) {
            int a = table0[state[inverseTables[0][0]] >>> 24] ^
                    table1[state[inverseTables[1][0]] >>> 16 & 0xFF] ^
                    table2[state[inverseTables[2][0]] >>> 8 & 0xFF] ^
                    table3[state[inverseTables[3][0]] & 0xFF] ^
                    this.roundKeys[keyOffset];
            int b = table0[state[inverseTables[0][1]] >>> 24] ^
                    table1[state[inverseTables[1][1]] >>> 16 & 0xFF] ^
                    table2[state[inverseTables[2][1]] >>> 8 & 0xFF] ^
                    table3[state[inverseTables[3][1]] & 0xFF] ^
                    this.roundKeys[keyOffset + 1];
            int c = table0[state[inverseTables[0][2]] >>> 24] ^
                    table1[state[inverseTables[1][2]] >>> 16 & 0xFF] ^
                    table2[state[inverseTables[2][2]] >>> 8 & 0xFF] ^
                    table3[state[inverseTables[3][2]] & 0xFF] ^
                    this.roundKeys[keyOffset + 2];
            int d = table0[state[inverseTables[0][3]] >>> 24] ^
                    table1[state[inverseTables[1][3]] >>> 16 & 0xFF] ^
                    table2[state[inverseTables[2][3]] >>> 8 & 0xFF] ^
                    table3[state[inverseTables[3][3]] & 0xFF] ^
                    this.roundKeys[keyOffset + 3];
            state[0] = a;
            state[1] = b;
            state[2] = c;
            state[3] = d;
            keyOffset += 4;
        }

        // The last round uses the byte table instead of the word tables, and takes one byte of
        // each key word per output byte; the byte cast drops the higher bits.
        int last = roundKeys[keyOffset];
        outputVal[outputOffset] = (byte) (finalSbox[state[inverseTables[0][0]] >>> 24] ^ last >>> 24);
        outputVal[outputOffset + 1] = (byte) (finalSbox[state[inverseTables[1][0]] >>> 16 & 0xFF] ^ last >>> 16);
        outputVal[outputOffset + 2] = (byte) (finalSbox[state[inverseTables[2][0]] >>> 8 & 0xFF] ^ last >>> 8);
        outputVal[outputOffset + 3] = (byte) (last ^ finalSbox[state[inverseTables[3][0]] & 0xFF]);
        last = roundKeys[keyOffset + 1];
        outputVal[outputOffset + 4] = (byte) (finalSbox[state[inverseTables[0][1]] >>> 24] ^ last >>> 24);
        outputVal[outputOffset + 5] = (byte) (finalSbox[state[inverseTables[1][1]] >>> 16 & 0xFF] ^ last >>> 16);
        outputVal[outputOffset + 6] = (byte) (finalSbox[state[inverseTables[2][1]] >>> 8 & 0xFF] ^ last >>> 8);
        outputVal[outputOffset + 7] = (byte) (last ^ finalSbox[state[inverseTables[3][1]] & 0xFF]);
        last = roundKeys[keyOffset + 2];
        outputVal[outputOffset + 8] = (byte) (finalSbox[state[inverseTables[0][2]] >>> 24] ^ last >>> 24);
        outputVal[outputOffset + 9] = (byte) (finalSbox[state[inverseTables[1][2]] >>> 16 & 0xFF] ^ last >>> 16);
        outputVal[outputOffset + 10] = (byte) (finalSbox[state[inverseTables[2][2]] >>> 8 & 0xFF] ^ last >>> 8);
        outputVal[outputOffset + 11] = (byte) (last ^ finalSbox[state[inverseTables[3][2]] & 0xFF]);
        last = roundKeys[keyOffset + 3];
        outputVal[outputOffset + 12] = (byte) (finalSbox[state[inverseTables[0][3]] >>> 24] ^ last >>> 24);
        outputVal[outputOffset + 13] = (byte) (finalSbox[state[inverseTables[1][3]] >>> 16 & 0xFF] ^ last >>> 16);
        outputVal[outputOffset + 14] = (byte) (finalSbox[state[inverseTables[2][3]] >>> 8 & 0xFF] ^ last >>> 8);
        outputVal[outputOffset + 15] = (byte) (last ^ finalSbox[state[inverseTables[3][3]] & 0xFF]);
    }

    private void advanceCounter() {
        // Counts 1 through cycleLength, then wraps back to 1.
        if (counter < cycleLength) {
            ++counter;
        } else {
            counter = 1;
        }
    }
}
