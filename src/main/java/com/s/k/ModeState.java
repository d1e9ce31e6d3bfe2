/*
 * Holds a static mode and value, with a lock object for synchronization.
 */
package com.s.k;

public final class ModeState {
    public static int mode = 0;
    public static int value = 0;
    public static final Object lock = new Object();
}
