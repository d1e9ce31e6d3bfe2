/*
 * Implements KeyedEntry with an immutable long key and an int flags word. isFlagOne tests bit 0
 * (value 1), and isFlagBit11 tests bit 11 (value 2048).
 */
package com.s.model;

public abstract class BaseKeyedEntry implements KeyedEntry {
    private final long key;
    private final int flags;

    protected BaseKeyedEntry(long key, int flags) {
        this.key = key;
        this.flags = flags;
    }

    @Override
    public final long getKey() {
        return key;
    }

    @Override
    public final boolean isFlagOne() {
        return (flags & 1) != 0;
    }

    @Override
    public final boolean isFlagBit11() {
        return (flags & 2048) != 0;
    }
}
