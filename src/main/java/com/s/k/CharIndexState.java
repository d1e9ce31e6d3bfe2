/*
 * Holds a static index and a character slot, with an object to synchronize on.
 */
package com.s.k;

public final class CharIndexState {
    public static int index = 0;
    public static char value = 0;
    public static final Object LOCK = new Object();
}
