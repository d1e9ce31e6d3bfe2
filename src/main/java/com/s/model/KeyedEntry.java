package com.s.model;

/**
 * Defines the contract for entries that expose a long key and two flag tests.
 */
public interface KeyedEntry {
    boolean isFlagOne();

    boolean isFlagBit11();

    long getKey();
}
