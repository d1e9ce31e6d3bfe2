package com.sylatix.terminalsdk.internal;

/**
 * AES (FIPS-197) tables for {@link AesDecryptInputStream}: the S-box and its inverse, the four
 * combined InvSubBytes/InvMixColumns tables, and the key schedule of the equivalent inverse cipher.
 * The tables are computed once from the standard's definitions (GF(2^8) modulo x^8+x^4+x^3+x+1).
 */
final class AesTables {
    static final byte[] sbox = new byte[256];
    static final byte[] invSbox = new byte[256];
    static final int[] decTable0 = new int[256];
    static final int[] decTable1 = new int[256];
    static final int[] decTable2 = new int[256];
    static final int[] decTable3 = new int[256];

    static {
        // Walks the field with generator 3 to get every element's inverse, then applies the affine
        // transformation of the S-box.
        int[] pow = new int[256];
        int[] log = new int[256];
        for (int i = 0, x = 1; i < 256; i++) {
            pow[i] = x;
            log[x] = i;
            x ^= mul2(x);
        }
        for (int i = 0; i < 256; i++) {
            int inverse = i == 0 ? 0 : pow[255 - log[i]];
            int s = inverse ^ rotl8(inverse, 1) ^ rotl8(inverse, 2) ^ rotl8(inverse, 3) ^ rotl8(inverse, 4) ^ 0x63;
            sbox[i] = (byte) s;
            invSbox[s] = (byte) i;
        }
        for (int i = 0; i < 256; i++) {
            int s = invSbox[i] & 0xFF;
            int word = (mul(s, 0x0E) << 24) | (mul(s, 0x09) << 16) | (mul(s, 0x0D) << 8) | mul(s, 0x0B);
            decTable0[i] = word;
            decTable1[i] = Integer.rotateRight(word, 8);
            decTable2[i] = Integer.rotateRight(word, 16);
            decTable3[i] = Integer.rotateRight(word, 24);
        }
    }

    private AesTables() {
    }

    /**
     * Expands a 16, 24 or 32 byte key for {@code rounds} rounds (10, 12 or 14) and returns the
     * 4 * (rounds + 1) round key words in decryption order: last round key first, with
     * InvMixColumns applied to the keys of the middle rounds.
     */
    static int[] expandKey(byte[] key, int rounds) {
        int nk = key.length / 4;
        int total = 4 * (rounds + 1);
        int[] w = new int[total];
        for (int i = 0; i < nk; i++) {
            w[i] = ((key[4 * i] & 0xFF) << 24) | ((key[4 * i + 1] & 0xFF) << 16)
                    | ((key[4 * i + 2] & 0xFF) << 8) | (key[4 * i + 3] & 0xFF);
        }
        int rcon = 1;
        for (int i = nk; i < total; i++) {
            int t = w[i - 1];
            if (i % nk == 0) {
                t = subWord(Integer.rotateLeft(t, 8)) ^ (rcon << 24);
                rcon = mul2(rcon);
            } else if (nk > 6 && i % nk == 4) {
                t = subWord(t);
            }
            w[i] = w[i - nk] ^ t;
        }
        int[] decryption = new int[total];
        for (int round = 0; round <= rounds; round++) {
            for (int j = 0; j < 4; j++) {
                int word = w[4 * (rounds - round) + j];
                if (round > 0 && round < rounds) {
                    // InvMixColumns(word): the decryption tables undo the S-box they include.
                    word = decTable0[sbox[word >>> 24] & 0xFF] ^ decTable1[sbox[(word >>> 16) & 0xFF] & 0xFF]
                            ^ decTable2[sbox[(word >>> 8) & 0xFF] & 0xFF] ^ decTable3[sbox[word & 0xFF] & 0xFF];
                }
                decryption[4 * round + j] = word;
            }
        }
        return decryption;
    }

    private static int subWord(int word) {
        return ((sbox[word >>> 24] & 0xFF) << 24) | ((sbox[(word >>> 16) & 0xFF] & 0xFF) << 16)
                | ((sbox[(word >>> 8) & 0xFF] & 0xFF) << 8) | (sbox[word & 0xFF] & 0xFF);
    }

    private static int mul2(int x) {
        return ((x << 1) ^ ((x & 0x80) != 0 ? 0x1B : 0)) & 0xFF;
    }

    private static int mul(int x, int factor) {
        int result = 0;
        for (; factor != 0; factor >>= 1, x = mul2(x)) {
            if ((factor & 1) != 0) {
                result ^= x;
            }
        }
        return result;
    }

    private static int rotl8(int x, int shift) {
        return ((x << shift) | (x >>> (8 - shift))) & 0xFF;
    }
}
