package com.sdk.decode;

/**
 * Shared state of TransactionAmount's encoded-string reader; only the fields it reads. No decoder.
 */
public final class StringCipherState {
    public static final Object lock = new Object();
    public static int position;
    public static char current;
    public static char previous;
    public static int count;

    private StringCipherState() {
    }
}
