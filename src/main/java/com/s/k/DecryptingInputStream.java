/*
 * Decrypts an underlying stream in 8-byte blocks with FeistelCipher, using the subkeys and S-boxes
 * of a CipherKey. Mode 2 also chains each block to the previous ciphertext block. Every read goes
 * through fillBuffer, which loads and decrypts the next whole block once the current one is used
 * up. It keeps one byte of lookahead so that it can tell when a block is the last one. On the last
 * block it trims the padding whose length is stored in that block's final byte.
 */
package com.s.k;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    /**
     * One block is two big-endian 32-bit halves, which is the input FeistelCipher.encryptBlock
     * takes.
     */
    private static final int blockSize = 8;
    private final int rounds;
    private int mode;
    private CipherKey cipher;
    private byte[] block;
    private byte[] iv;
    private byte[] nextIvBlock;
    private int pos;
    private int limit;
    private int[] work;
    /**
     * Integer.MAX_VALUE means no lookahead byte has been read yet. Otherwise the field holds the
     * first byte of the next block, or -1 at end of stream.
     */
    private int lastByte = Integer.MAX_VALUE;

    public DecryptingInputStream(InputStream input, int[] key, byte[] ivInit, int rounds, boolean isSkey, int mode) throws IOException {
        super(input);
        // Rounds are clamped to 3..16, so 20 becomes 16 and 1 becomes 3.
        this.rounds = Math.min(Math.max(rounds, 3), 16);
        this.block = new byte[blockSize];
        this.iv = new byte[blockSize];
        this.nextIvBlock = new byte[blockSize];
        this.work = new int[2];
        // Setting pos and limit to blockSize marks the buffer as used up, so the first read loads
        // a block.
        this.pos = blockSize;
        this.limit = blockSize;
        this.mode = mode;
        if (mode == 2) {
            // In mode 2, ivInit must hold at least 8 bytes. In other modes it is not read.
            System.arraycopy(ivInit, 0, iv, 0, blockSize);
        }
        cipher = new CipherKey(key, this.rounds, true, false);
    }

    @Override
    public final int read() throws IOException {
        fillBuffer();
        if (pos < limit) {
            return block[pos++] & 0xff;
        }
        return -1;
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        int i = off;
        int end = off + len;
        while (i < end) {
            fillBuffer();
            if (pos >= limit) {
                // Returns -1 only if no byte was copied. Otherwise it returns the partial count:
                // with len 10 and a stop after 6 bytes, end - i is 4, giving 10 - 4 = 6.
                if (i == off) return -1;
                return len - (end - i);
            }
            buf[i++] = block[pos++];
        }
        return len;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            // Skipping still decrypts every skipped block, byte by byte, through read.
            if (read() == -1) break;
            skipped++;
        }
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        // Reports only the bytes left in the current decrypted block. This may block while the
        // next block is read from the underlying stream.
        fillBuffer();
        return limit - pos;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    private void processBlock() {
        if (mode == 2) {
            // The ciphertext is saved before it is decrypted in place, because after this block it
            // becomes the chaining value.
            System.arraycopy(block, 0, nextIvBlock, 0, block.length);
        }

        // Packs bytes 0-3 and 4-7 big-endian into the two halves. Passing false makes encryptBlock
        // run the subkeys in reverse, which decrypts.
        FeistelCipher.encryptBlock(
                (block[0] << 24 & 0xff000000) + (block[1] << 16 & 0xff0000)
                        + (block[2] << 8 & 0xff00) + (block[3] & 0xff),
                (block[4] << 24 & 0xff000000) + (block[5] << 16 & 0xff0000)
                        + (block[6] << 8 & 0xff00) + (block[7] & 0xff),
                false, rounds, cipher.subkeys, cipher.sBoxes, work);

        // encryptBlock stores the swapped halves in work, and they are unpacked here back to
        // big-endian bytes.
        int y = work[0], z = work[1];
        block[0] = (byte) (y >> 24);
        block[1] = (byte) (y >> 16);
        block[2] = (byte) (y >> 8);
        block[3] = (byte) y;
        block[4] = (byte) (z >> 24);
        block[5] = (byte) (z >> 16);
        block[6] = (byte) (z >> 8);
        block[7] = (byte) z;

        // mode 2 chains blocks: the output is XORed with the previous ciphertext block
        if (mode == 2) {
            for (int i = 0; i < blockSize; i++) block[i] ^= iv[i];
            // Moves the saved ciphertext into iv for the next block.
            System.arraycopy(nextIvBlock, 0, iv, 0, nextIvBlock.length);
        }
    }

    private int fillBuffer() throws IOException {
        if (lastByte == Integer.MAX_VALUE) {
            // Primes the lookahead on the first call only.
            lastByte = in.read();
        }
        if (pos == blockSize) {
            block[0] = (byte) lastByte;
            // Reaching end of stream exactly at a block boundary, with no pending block byte,
            // raises this error.
            if (lastByte < 0) throw new IllegalStateException("unexpected block size");
            int count = 1, n;
            // Loops over short reads until the remaining 7 bytes are filled or the stream ends.
            while ((n = in.read(block, count, blockSize - count)) > 0) {
                if ((count += n) >= blockSize) break;
            }
            // A truncated final block, for example 5 bytes, is rejected rather than decrypted.
            if (count < blockSize) throw new IllegalStateException("unexpected block size");
            processBlock();
            // The lookahead byte read right after a block decides whether that block was the last
            // one.
            lastByte = in.read();
            pos = 0;
            // the last byte of the final block holds the padding length
            limit = (lastByte < 0) ? blockSize - (block[blockSize - 1] & 0xff) : blockSize;
        }
        return limit;
    }
}
