/*
 * Reads the wrapped stream in 8-byte blocks, runs each block through an engine built from the key
 * and round count, and returns the result byte by byte. refill loads a block, processBlock
 * transforms it in place, and the read methods drain the buffer. A one-byte lookahead tells refill
 * which block is the last. Position, lookahead, chaining bytes and counter are shared state, so
 * calls must stay sequential.
 */
package com.zenmebex.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link FilterInputStream} that decrypts the underlying stream in 8-byte blocks.
 * In mode 2 each decrypted block is XORed with the previous ciphertext block.
 * The last byte of the final block gives the number of padding bytes to drop.
 */

public class OzAttemptsSettings extends FilterInputStream {

    private final int rounds;

    // next byte read ahead from the underlying stream
    private int blockSize = Integer.MAX_VALUE;
    /**
     * buffer holds the current block; iv holds the chaining bytes for mode 2, and savedBlock keeps
     * the untransformed copy of the block that becomes the next iv.
     */
    private byte buffer[], iv[], savedBlock[];
    private int position;
    /**
     * Usable bytes in buffer; only the final block can have fewer than 8.
     */
    private int blockLength;
    private int mode;
    private getDrawableState engine;
    private final int maxCounter;
    private final int resetPeriod;
    /**
     * Position of the current block within each cycle of maxCounter blocks, running from 1 to
     * maxCounter.
     */
    private  int counter=1;
    /**
     * Two-word output slot that processBlock reads back after the engine call.
     */
    private int []state ;
    private OzAttemptsSettings(
            InputStream        in,
            int []keyBytes,
            byte[]         iv,
            int            rounds,
            boolean         isDecrypt,
            int           mode,
            int period,
            int maxCounter) throws IOException {

        super(new BufferedInputStream(in, 4096));
        // Rounds are clamped to 3..16, so 20 becomes 16 and 1 becomes 3.
        this.rounds= Math.min(Math.max(rounds, 3), 16);
        this.buffer = new byte[8];
        this.iv = new byte[8];
        this.savedBlock = new byte[8];
        this.state = new  int [2];
        // Starting at 8 makes the first read load a block.
        this.position = 8;
        this.blockLength = 8;
        this.mode = mode;
        if (mode == 2) {
            // Only mode 2 uses iv, which then must hold at least 8 bytes; other modes leave the
            // chaining bytes unused.
            System.arraycopy(iv, 0, this.iv, 0, 8);
        }
        this.engine = new getDrawableState(keyBytes, this.rounds,true,isDecrypt);
        this.resetPeriod=period;
        this.maxCounter=maxCounter;
    }
    public OzAttemptsSettings(
            InputStream        in,
            int []keyBytes,
            byte[]         iv,
            int            rounds,
            boolean         isDecrypt,
            int            mode) throws IOException {

       // Equal limits make refill process every block.
       this(in,keyBytes,iv,rounds,isDecrypt,mode,100,100);
    }

    @Override
    public boolean markSupported() {
        // Lookahead, chaining bytes and counter cannot be rewound, so marking is refused.
        return false;
    }

    @Override
    public int read() throws IOException {

        refill();
        return (position < blockLength) ? (buffer[position++] & 0xff) : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        for (int i = off, c = off + len; i < c; i++) {
            refill();
            if (position < blockLength) {
                b[i] = buffer[position++];
            } else {
                // Returns the count copied so far; with off 0 and len 10, running out at i = 6
                // gives 10 - (10 - 6) = 6.
                return (i == off) ? -1 : len - (c - i);
            }
        }
        return len;
    }

    @Override
    public long skip(long n) throws IOException {
        long i = 0;
        while (i < n && read() != -1) {
            i++;
        }
        return i;
    }

    @Override
    public int available() throws IOException {
        refill();
        return blockLength - position;
    }
    private void processBlock(){
        if (mode == 2) {
            // The untransformed block must be saved first, since it becomes the next iv.
            System.arraycopy(buffer,0,savedBlock,0,buffer.length);
        }
        // Packs bytes 0..3 and 4..7 big-endian into two ints for the engine call.
        getPerformanceTracker.dispatchDisplayHint(buffer[0] << 24 & 0xff000000 | buffer[1] << 16 & 0xff0000 |
                buffer[2] << 8 & 0xff00 | buffer[3] & 0xff,
                buffer[4] << 24 & 0xff000000 | buffer[5] << 16 & 0xff0000 |
                        buffer[6] << 8 & 0xff00 | buffer[7] & 0xff
                , false, rounds, engine.setX, engine.dispatchDisplayHint, state);
        int X = state[0];
        int Y = state[1];
        // Unpacks the two result words back into buffer in the same big-endian order.
        buffer[0] = (byte) (X >> 24);
        buffer[1] = (byte) (X >> 16);
        buffer[2] = (byte) (X >> 8);
        buffer[3] = (byte) (X);
        buffer[4] = (byte) (Y >> 24);
        buffer[5] = (byte) (Y >> 16);
        buffer[6] = (byte) (Y >> 8);
        buffer[7] = (byte) (Y);
        if (mode == 2) {
            xorWithIv();
            // The next block is chained to this block's untransformed bytes, not its output.
            System.arraycopy(savedBlock,0,iv,0,savedBlock.length);
        }
    }
    private void xorWithIv() {
        for (int i = 0; i < 8; i++) {
            buffer[i] ^= iv[i];
        }
    }

    private int refill() throws IOException {
        if (blockSize == Integer.MAX_VALUE) {
            // Primes the lookahead once; the lookahead byte becomes the first byte of the next
            // block.
            blockSize = in.read();
        }
        if (position == 8) {

            buffer[0] = (byte) blockSize;
            // An empty wrapped stream, or one that ends exactly on a block boundary with no
            // padding count, throws here rather than returning -1.
            if (blockSize < 0)
                throw new IllegalStateException("unexpected block size");
            int c = 1, n = 0;
            while (c < 8 && (n = in.read(buffer, c, 8 - c)) > 0) {
                c += n;
            }
            // A block cut short by end of stream throws instead of being returned partially.
            if (c < 8)
                throw new IllegalStateException("unexpected block size");
            // unless both limits are equal, only the first resetPeriod blocks of every maxCounter blocks are processed
            if (resetPeriod == maxCounter){
                processBlock();
            } else {
                if (counter <=resetPeriod){
                    processBlock();
                }
                advanceCounter();
            }

            blockSize = in.read();
            position = 0;
            // When the lookahead shows end of stream, this is the last block and its final byte
            // counts the bytes to drop; a final byte of 3 leaves 5 readable bytes.
            blockLength = blockSize < 0 ? ( 8 - ( (int) buffer[7] & 0xff ) ) : 8;
        }
        return blockLength;
    }
    private void advanceCounter(){
        // With resetPeriod 2 and maxCounter 5, blocks 1 and 2 of each cycle of five are processed
        // and blocks 3 to 5 pass through unchanged.
        if (counter < maxCounter){
            counter++;
        } else {
            counter=1;
        }
    }

}
