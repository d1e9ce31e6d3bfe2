package com.s.ad;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the payloads sent to the terminal: the terminal info bytes, a flag and a type byte.
 */
public class EncodedPayload {
    @Nullable
    private final byte[] terminalInfo;
    private final boolean flag;
    private final byte type;

    public EncodedPayload(@Nullable byte[] terminalInfo, boolean flag, byte type) {
        this.terminalInfo = terminalInfo;
        this.flag = flag;
        this.type = type;
    }
}
