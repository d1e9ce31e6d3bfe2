/*
 * Holds the shared cursor, index and last two characters that IntHolder.decryptString uses,
 * guarded by LOCK.
 */
package com.s.k;

public final class ByteDecodeState {
    public static int position = 0;
    public static int index = 0;
    public static char current = 0;
    public static char previous = 0;
    public static final Object LOCK = new Object();
}
