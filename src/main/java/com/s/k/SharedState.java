package com.s.k;

/**
 * Shared counter and lock for code that synchronizes on LOCK.
 */
public final class SharedState {
    public static int counter = 0;
    public static final Object LOCK = new Object();
    // Index and lock as PaymentRequest reads them.
    public static int index = 0;
    public static final Object lock = LOCK;
}
