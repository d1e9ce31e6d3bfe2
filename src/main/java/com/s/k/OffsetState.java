/*
 * Holds a static index and step, with a lock object for synchronization.
 */
package com.s.k;

public final class OffsetState {
    public static int index = 0;
    public static int step = 0;
    public static final Object LOCK = new Object();
}
