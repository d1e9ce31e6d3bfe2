package com.pelvinex.vac.tc.emvconverter;

/**
 * Byte helpers CardSession uses: copying a byte range and writing a short as hex.
 */
public final class Utils {
    private Utils() {
    }

    /** Copies length bytes from src at srcOffset to dest at destOffset. */
    public static void arrayCopy(byte[] src, short srcOffset, byte[] dest, short destOffset, short length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }

    /** The two bytes of value as four upper-case hex digits, e.g. 0xAA gives "00AA". */
    public static String shortToString(short value) {
        return String.format("%04X", value & 0xffff);
    }

    /** Drops leading zero bytes ("00" pairs) of a hex string, keeping at least one byte. */
    public static String trimLeadingZero(String hex) {
        String trimmed = hex;
        while (trimmed.length() > 2 && trimmed.startsWith("00")) {
            trimmed = trimmed.substring(2);
        }
        return trimmed;
    }
}
