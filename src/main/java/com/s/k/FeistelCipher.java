package com.s.k;

/**
 * Feistel block cipher over two 32-bit halves.
 */
public final class FeistelCipher {
    // Shared halves and block index of the string decoder in com.app.selection.ApplicationSelector,
    // guarded by lock.
    public static int index = 0;
    public static int left = 0;
    public static int right = 0;
    public static final Object lock = new Object();

    public static void prepareKey(int[] key) {
        reverseArray(key);
    }

    public static int feistelRound(int x) {
        return FeistelUtil.feistelRound(x);
    }

    // With isSkey false the subkeys are applied in reverse order, which decrypts the block.
    public static void encryptBlock(int x, int y, boolean isSkey, int rounds, int[] subkeys, int[][] sBoxes, int[] result) {
        int left = x, right = y;
        // Reverses the caller's subkey array in place and restores it after the rounds. Other code
        // sharing that array sees it reversed in the meantime.
        if (!isSkey) reverseArray(subkeys);
        for (int i = 0; i < rounds; i++) {
            int temp = left ^ subkeys[i];
            left = right ^ round(temp, sBoxes);
            right = temp;
        }
        // The two last subkeys are used as output whitening, after the rounds.
        left ^= subkeys[subkeys.length - 2];
        right ^= subkeys[subkeys.length - 1];
        if (!isSkey) reverseArray(subkeys);
        // The halves are swapped in the output.
        result[0] = right;
        result[1] = left;
    }

    private static void reverseArray(int[] a) {
        int temp;
        for (int i = 0; i < a.length / 2; i++) {
            temp = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = temp;
        }
    }

    private static int round(int x, int[][] J) {
        // Indexes each S-box with one byte of x, from the most significant byte down. Additions
        // wrap mod 2^32.
        return ((J[0][x >>> 24] + J[1][x >>> 16 & 0xff]) ^ J[2][x >>> 8 & 0xff]) + J[3][x & 0xff];
    }
}
