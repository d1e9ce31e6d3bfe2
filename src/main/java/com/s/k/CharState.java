/*
 * Groups static scratch fields in one holder: characters, a mask, shift, seed and counters, plus a
 * pair's characters with their row and column positions. It also provides a lock object so callers
 * can serialize access to them.
 */
package com.s.k;

public final class CharState {
    public static char charA = 0;
    public static int mask = 0;
    public static char prev = 0;
    public static int shift = 0;
    public static int seed = 0;
    public static int counter = 0;
    public static int indexE = 0;
    // Pair decoder state read by com.s.ad.ByteUtils.
    public static int index = 0;
    public static char first = 0;
    public static char second = 0;
    public static int firstRow = 0;
    public static int firstColumn = 0;
    public static int secondRow = 0;
    public static int secondColumn = 0;
    public static final Object lock = new Object();
}
