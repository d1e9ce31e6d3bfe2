package com.s.k;

/**
 * Shared halves and block index of the block decoder in com.s.ad.ByteUtils, guarded by lock. The
 * round function reads the S-boxes of CipherKey.cipher, which this source does not hold.
 */
public final class FeistelState {
    public static int index = 0;
    public static int left = 0;
    public static int right = 0;
    public static final Object lock = new Object();

    public static void transformKey(int[] key) {
        FeistelUtil.reverseArray(key);
    }

    public static int roundFunction(int x) {
        return FeistelUtil.feistelRound(x);
    }
}
