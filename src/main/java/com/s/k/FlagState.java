/*
 * Holds a single static flag, with a lock object for synchronization.
 */
package com.s.k;

public final class FlagState {
    public static int flag = 0;
    public static final Object LOCK = new Object();
}
