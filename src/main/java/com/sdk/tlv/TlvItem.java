package com.sdk.tlv;

import com.sylatix.terminalsdk.iso8825.BerTlv;

import org.jetbrains.annotations.NotNull;

/**
 * One BER-TLV entry of a reader outcome as PaymentRequest reads it: the tag as upper-case hex
 * (its name), the value bytes (its data) and the value as upper-case hex (its text).
 */
public final class TlvItem {
    @NotNull
    private final String name;
    @NotNull
    private final byte[] data;

    public TlvItem(@NotNull BerTlv tlv) {
        this.name = toHex(tlv.getTag());
        this.data = tlv.getBytes();
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getText() {
        return toHex(data);
    }

    @NotNull
    public final byte[] getData() {
        return data;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                    .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return builder.toString();
    }
}
