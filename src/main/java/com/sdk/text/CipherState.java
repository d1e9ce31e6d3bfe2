package com.sdk.text;

/**
 * Shared state of a string cipher: only the lock and the position that its users read and write.
 */
public final class CipherState {
    public static final Object lock = new Object();
    public static int index;

    private CipherState() {
    }
}
