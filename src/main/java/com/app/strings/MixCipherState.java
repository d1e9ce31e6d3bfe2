package com.app.strings;

/**
 * Lock, index and current character shared by the string decoders that synchronize on lock; a
 * plain state holder.
 */
public final class MixCipherState {
    public static int index = 0;
    public static char current;
    public static final Object lock = new Object();
}
