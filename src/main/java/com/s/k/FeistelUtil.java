/*
 * Provides static Feistel helpers: in-place array reversal, and a round function that takes its
 * S-boxes from the shared CipherKey.cipher instance.
 */
package com.s.k;

public final class FeistelUtil {
    public static int counterA = 0;
    public static int counterB = 0;
    public static int counterC = 0;

    public static void reverseArray(int[] a) {
        int temp;
        for (int i = 0; i < a.length / 2; i++) {
            temp = a[i];
            a[i] = a[a.length - i - 1];
            a[a.length - i - 1] = temp;
        }
    }

    public static int feistelRound(int x) {
        CipherKey key = CipherKey.cipher;
        // The four bytes of x, high to low, index boxes 0 to 3. The result is ((S0 + S1) xor S2) +
        // S3, with int overflow wrapping.
        return ((key.sBoxes[0][x >>> 24] + key.sBoxes[1][x >>> 16 & 0xff])
                ^ key.sBoxes[2][x >>> 8 & 0xff]) + key.sBoxes[3][x & 0xff];
    }

    public static final Object lock = new Object();
}
