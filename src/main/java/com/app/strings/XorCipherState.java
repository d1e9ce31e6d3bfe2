package com.app.strings;

/**
 * Lock and index shared by the string decoders that synchronize on lock; a plain state holder.
 */
public final class XorCipherState {
    public static int index = 0;
    public static final Object lock = new Object();
}
