/*
 * Reads a source stream in fixed-size blocks and XORs each block with bytes drawn from a
 * keystream, serving the result through the normal InputStream reads. fillBuffer loads one block
 * at a time and keeps a one-byte lookahead to detect the final block, whose last byte says how
 * many trailing padding bytes to drop. Two key arrays come from KeySchedule.generateKeys and are
 * stepped by KeySchedule.advance once per transformed block, with phase cycling through 0 to 3.
 * When blockLimit differs from cycleLength, only the first blockLimit blocks of each
 * cycleLength-block cycle are transformed.
 */
package com.zenmebex.internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeyStreamInputStream extends FilterInputStream {

  private final int blockLimit;
  private final int cycleLength;
  private final int blockSize;

  private int blockNumber = 1;
  /**
   * Integer.MAX_VALUE means no lookahead byte has been read yet; otherwise this holds the next
   * source byte, or -1 at end of source.
   */
  private int pendingByte = Integer.MAX_VALUE;

  private long[] keysA;
  private long[] keysB;
  private byte[] buffer;
  private int position;
  private int validLength;
  private short phase;

  private KeyStreamInputStream(
      InputStream source, int keyA, int keyB, short blockSize, int keyC, int keyD, int blockLimit, int cycleLength
  ) throws IOException {
    super(new BufferedInputStream(source, 16 << 8));

    // Clamps blockSize to 4..8 bytes, because each block is XORed with the bytes of one 64-bit
    // key; for example 16 becomes 8 and 2 becomes 4.
    this.blockSize = Math.min(Math.max(blockSize, Integer.SIZE / Byte.SIZE), Long.SIZE / Byte.SIZE);
    this.buffer = new byte[this.blockSize];
    this.keysA = new long[4];
    this.keysB = new long[4];
    // Starting at blockSize makes the first fillBuffer call load a block.
    this.position = this.blockSize;
    this.validLength = this.blockSize;

    keysA = KeySchedule.generateKeys(keyA ^ keyD, this.blockSize ^ keyD);
    keysB = KeySchedule.generateKeys(keyB ^ keyD, keyC ^ keyD);
    this.blockLimit = blockLimit;
    this.cycleLength = cycleLength;
  }

  public KeyStreamInputStream(
      InputStream source, int keyA, int keyB, short blockSize, int keyC, int keyD
  ) throws IOException {
    this(source, keyA, keyB, blockSize, keyC, keyD, 100, 100);
  }

  @Override
  public int read() throws IOException {
    fillBuffer();
    if (position >= validLength) {
      return -1;
    }
    return (buffer[position++] & 0xFF);
  }

  @Override
  public int read(byte[] destination, int offset, int count) throws IOException {
    int lim = offset + count;
    for (int i = offset; i < lim; i++) {
      fillBuffer();
      if (position >= validLength) {
        // i - offset bytes were copied so far; -1 is returned only if none were.
        return (i == offset) ? -1 : count - (lim - i);
      }
      destination[i] = buffer[position++];
    }
    return count;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long count = 0;
    while (count < byteCount && read() != -1) {
      ++count;
    }
    return count;
  }

  @Override
  public int available() throws IOException {
    fillBuffer();
    return validLength - position;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  private void xorBlockWithKey() {
    KeySchedule.advance(keysA, keysB, phase);
    for (int i = 0; i < blockSize; i++) {
      // Byte i takes bits 8i to 8i+7 of the key just produced by advance.
      buffer[i] ^= (keysA[phase] >> (i * Byte.SIZE)) & 0xFF;
    }
    phase = (short) ((phase + 1) % 4);
  }

  private int fillBuffer() throws IOException {
    if (pendingByte == Integer.MAX_VALUE) {
      pendingByte = in.read();
    }

    if (position == blockSize) {
      buffer[0] = (byte) pendingByte;
      // An empty source, or one that ends right after a block whose last byte is 0, reaches this
      // point with pendingByte -1 and throws.
      if (pendingByte < 0) {
        throw new IllegalStateException("unexpected block size");
      }
      int actionsCount = 1;
      int read;
      do {
        // Reads may return fewer bytes than asked, so the loop keeps reading until the block is
        // full; a short final block throws below.
        read = in.read(buffer, actionsCount, blockSize - actionsCount);
        if (read <= 0) {
          break;
        }
        actionsCount += read;
      } while (actionsCount < blockSize);
      if (actionsCount < blockSize) {
        throw new IllegalStateException("unexpected block size");
      }
      if (blockLimit == cycleLength) {
        xorBlockWithKey();
      } else {
        if (blockNumber <= blockLimit) {
          xorBlockWithKey();
        }
        advanceBlockNumber();
      }
      position = 0;
      pendingByte = in.read();
      // Reading ahead shows whether this is the last block; if so, its last byte is the padding
      // count, so blockSize 8 with a last byte of 3 leaves 5 readable bytes.
      validLength = pendingByte < 0 ? blockSize - (buffer[blockSize - 1] & 0xFF) : blockSize;
    }
    return validLength;
  }

  /**
   * Counts 1..cycleLength and wraps to 1; with blockLimit 2 and cycleLength 5, blocks 1 and 2 of
   * every five are XORed.
   */
  private void advanceBlockNumber() {
    if (blockNumber < cycleLength) {
      blockNumber++;
    } else {
      blockNumber = 1;
    }
  }

}
