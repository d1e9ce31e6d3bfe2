package com.s.k;

/**
 * Working state of the table decoder in com.s.ad.TlvEntry, guarded by lock.
 */
public final class DecodeState {
    public static int cursor = 0;
    public static int position = 0;
    public static char currentChar = 0;
    public static char previousChar = 0;
    public static final Object lock = new Object();
}
