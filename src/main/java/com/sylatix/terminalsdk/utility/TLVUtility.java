package com.sylatix.terminalsdk.utility;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.objects.ContentType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds and parses BER-TLV data (ISO/IEC 8825-1, as used by EMV).
 */
public final class TLVUtility {

    private TLVUtility() {
    }

    /**
     * Encodes the list as consecutive tag, length and value fields. A constructed element is
     * encoded from its child list.
     */
    public static byte[] formByteArrayFromTlvList(List<BerTlv> tlvs, ContentType contentType) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv tlv : tlvs) {
            byte[] value = tlv.getRawBytes().getBytes();
            out.write(tlv.getTag(), 0, tlv.getTag().length);
            byte[] length = encodeLength(value.length);
            out.write(length, 0, length.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /**
     * Parses consecutive BER-TLV elements. Each constructed element (bit 6 of its first tag byte
     * set) gets the list of its parsed children as value. The parsed tags record {@code template}
     * as the template they were found in ("-" for none). Malformed or truncated data throws IllegalArgumentException
     * when {@code strict} is set; otherwise parsing stops there and returns the elements read so
     * far.
     */
    public static ArrayList<BerTlv> conditionalTlvParsing(byte[] data, ContentType contentType, String template,
                                                          boolean strict) {
        ArrayList<BerTlv> result = new ArrayList<>();
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            // Tag numbers of 31 and more continue in further bytes while bit 8 is set.
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= data.length) {
                return fail(strict, "truncated tag at " + tagStart, result);
            }
            byte[] tagBytes = Arrays.copyOfRange(data, tagStart, pos);
            int lengthStart = pos;
            int first = data[pos++] & 0xFF;
            int length = first;
            if (first > 0x80) {
                int count = first & 0x7F;
                if (count > 3 || pos + count > data.length) {
                    return fail(strict, "bad length at " + lengthStart, result);
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            } else if (first == 0x80) {
                return fail(strict, "indefinite length at " + lengthStart, result);
            }
            if (pos + length > data.length) {
                return fail(strict, "value overruns data at " + lengthStart, result);
            }
            byte[] lengthBytes = Arrays.copyOfRange(data, lengthStart, pos);
            byte[] value = Arrays.copyOfRange(data, pos, pos + length);
            pos += length;
            boolean constructed = (tagBytes[0] & 0x20) != 0;
            Tag tag = new Tag(tagBytes, Tag.Format.b, 0, length, "", new String[]{template});
            Object parsedValue = constructed
                    ? conditionalTlvParsing(value, contentType, tag.toHexString(), strict)
                    : new ByteArrayWrapper(value);
            result.add(new BerTlv(tag, new ByteArrayWrapper(value), lengthBytes, parsedValue, constructed));
        }
        return result;
    }

    /** BER definite length: one byte below 128, else 0x81 to 0x83 followed by the length bytes. */
    public static byte[] encodeLength(int length) {
        if (length < 0x80) {
            return new byte[]{(byte) length};
        }
        if (length <= 0xFF) {
            return new byte[]{(byte) 0x81, (byte) length};
        }
        if (length <= 0xFFFF) {
            return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
        }
        return new byte[]{(byte) 0x83, (byte) (length >> 16), (byte) (length >> 8), (byte) length};
    }

    private static ArrayList<BerTlv> fail(boolean strict, String message, ArrayList<BerTlv> parsed) {
        if (strict) {
            throw new IllegalArgumentException(message);
        }
        return parsed;
    }
}
