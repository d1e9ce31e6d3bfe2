package com.sylatix.terminalsdk.emv;

import java.util.Arrays;

/**
 * An EMV data element tag: its BER tag bytes, value format, allowed value lengths, name and the
 * templates it may appear in.
 */
public final class Tag implements Cloneable {

    /** EMV value formats (b: binary, n: numeric BCD). */
    public enum Format { b, n }

    private final byte[] tag;
    private final Format format;
    private final int minLen;
    private final int maxLen;
    private final String name;
    private final String[] template;

    public Tag(byte[] tag, Format format, int minLen, int maxLen, String name) {
        this(tag, format, minLen, maxLen, name, new String[]{"-"});
    }

    public Tag(byte[] tag, Format format, int minLen, int maxLen, String name, String[] template) {
        this.tag = tag;
        this.format = format;
        this.minLen = minLen;
        this.maxLen = maxLen;
        this.name = name;
        this.template = template;
    }

    public byte[] getTag() {
        return tag;
    }

    /** The tag bytes read as one big-endian number, e.g. 9F 02 gives 0x9F02. */
    public int getNTag() {
        int value = 0;
        for (byte b : tag) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public String getName() {
        return name;
    }

    public String[] getTemplate() {
        return template;
    }

    public String toHexString() {
        StringBuilder builder = new StringBuilder(tag.length * 2);
        for (byte b : tag) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    @Override
    public Tag clone() {
        return new Tag(Arrays.copyOf(tag, tag.length), format, minLen, maxLen, name, template.clone());
    }
}
