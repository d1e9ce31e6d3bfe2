package com.s.k;

/**
 * Key schedule holder of FeistelCipher: round subkeys and four S-boxes. The schedule belongs to
 * the hidden-string decoders; this source does not hold it, so the fields stay unset.
 */
public final class CipherKey {
    public static CipherKey cipher;
    public int[] subkeys;
    public int[][] sBoxes;

    public CipherKey(int[] key, int rounds, boolean isSkey, boolean unused) {
    }
}
