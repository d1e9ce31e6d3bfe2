package com.sdk.decode;

/**
 * Shared state of TransactionAmount's encoded-char reader; only the fields it reads. No decoder.
 */
public final class CharCipherState {
    public static final Object lock = new Object();
    public static int index;

    private CharCipherState() {
    }
}
