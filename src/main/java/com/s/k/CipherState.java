package com.s.k;

/**
 * Shared halves and round index of the block decoder in com.s.ad.ErrorCode, guarded by lock. The
 * round function reads the S-boxes of CipherKey.cipher, which this source does not hold.
 */
public final class CipherState {
    public static int roundIndex = 0;
    public static int left = 0;
    public static int right = 0;
    public static final Object lock = new Object();

    public static void expandKey(int[] schedule) {
        FeistelUtil.reverseArray(schedule);
    }

    public static int feistelRound(int x) {
        return FeistelUtil.feistelRound(x);
    }
}
