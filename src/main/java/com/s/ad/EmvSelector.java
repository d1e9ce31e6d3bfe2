package com.s.ad;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Picks the application to use out of a candidate list.
 */
public final class EmvSelector {
    private EmvSelector() {
    }

    /** Returns the first candidate (DEFAULT mode), or null for an empty list. */
    @Nullable
    public static EmvApplication select(@NotNull List<EmvApplication> candidates, @NotNull SelectionMode mode) {
        return candidates.isEmpty() ? null : candidates.get(0);
    }
}
