/*
 * Represents a KeyedEntry that holds two ints and a list of strings. Its key is first XOR second
 * placed in the upper 32 bits.
 */
package com.s.model;

import java.util.ArrayList;
import java.util.List;

public final class TaggedList extends BaseKeyedEntry {
    private final List<String> values;
    private final int first;
    private final int second;

    private TaggedList(int first, int second, int flags) {
        // The high 32 bits of the sign-extended XOR are shifted out, so first 1 and second 3 give
        // 2 << 32, and the low 32 bits are always zero.
        super((((long) second ^ (long) first) << 32), flags);
        this.first = first;
        this.second = second;
        this.values = new ArrayList<>(0);
    }

    public TaggedList(int first, int second, int flags, List<String> values) {
        // The flags argument is not used here, and 1 is passed instead. As a result, isFlagOne is
        // true and isFlagBit11 is false for every instance built this way.
        super((((long) second ^ (long) first) << 32), 1);
        this.first = first;
        this.second = second;
        // Keeps a reference to the caller's list rather than a copy.
        this.values = values;
    }
}
