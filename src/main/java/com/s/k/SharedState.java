package com.s.k;

/**
 * Shared counter and lock for code that synchronizes on LOCK.
 */
public final class SharedState {
    public static int counter = 0;
    public static final Object LOCK = new Object();
}
