/*
 * Holds static counters and an index, with a lock object for synchronization.
 */
package com.s.k;

public final class Counters {
    public static int count = 0;
    public static int indexB = 0;
    public static int total = 0;
    public static final Object LOCK = new Object();
}
