package com.s.k;

/**
 * Working state of the character decoder in com.s.al.CheckoutEvent, guarded by lock.
 */
public final class Stripe {
    public static int index = 0;
    public static char current = 0;
    public static final Object lock = new Object();
}
