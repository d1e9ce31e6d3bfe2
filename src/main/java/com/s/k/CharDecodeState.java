/*
 * Holds the loop counter that NameEntry.decode advances while holding lock.
 */
package com.s.k;

public final class CharDecodeState {
    public static int counter = 0;
    public static final Object lock = new Object();
}
