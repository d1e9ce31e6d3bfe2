package com.s.k;

/**
 * Reorders characters according to a bit mask.
 */
public final class CharPermuter {
    public static int index = 0;
    public static int length = 0;

    // Up to four characters whose bit in bits equals flag go to the front, the others from index 4 on.
    public static char[] permute(long bits, char[] src, int flag) {
        char[] result = new char[src.length];
        int leftIdx = 0, rightIdx = 4;
        for (int i = 0; i < src.length; i++) {
            // Once the right side has run past the end, the remaining characters go left. With
            // src.length <= 4, every character stays in its place.
            if (((bits >>> i) & 1) == flag && leftIdx < 4 || rightIdx >= result.length) {
                result[leftIdx] = src[i];
                leftIdx++;
            } else {
                result[rightIdx] = src[i];
                rightIdx++;
            }
        }
        return result;
    }

    public static final Object LOCK = new Object();
}
