package com.s.ad;

import org.jetbrains.annotations.Nullable;

/**
 * A candidate EMV application with the payload reported for it.
 */
public final class EmvApplication {
    @Nullable
    private final byte[] payload;

    public EmvApplication(@Nullable byte[] payload) {
        this.payload = payload;
    }

    @Nullable
    public byte[] payload() {
        return payload;
    }
}
