package com.sylatix.terminalsdk.utility;

import java.util.Arrays;

/**
 * Holds a byte array, e.g. the value or the encoded length of a TLV.
 */
public final class ByteArrayWrapper implements Cloneable {
    private final byte[] bytes;

    public ByteArrayWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int length() {
        return bytes == null ? 0 : bytes.length;
    }

    @Override
    public ByteArrayWrapper clone() {
        return new ByteArrayWrapper(bytes == null ? null : Arrays.copyOf(bytes, bytes.length));
    }
}
