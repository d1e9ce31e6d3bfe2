/*
 * Holds an ordered list of BER-TLV items and can serialise them into one byte array wrapped in a
 * new TLV, or copy them into a new record. Some steps call methods reflectively: a no-argument
 * method on each item, a write method on the output stream, and a method on a class resolved
 * through ReflectionBridge. Class and method names are built at runtime by getPrimary and
 * getSecondary from static byte tables. Those tables are set in the static initializer before any
 * instance method can run. Failures are rethrown unchecked through rethrow, with a reflection
 * wrapper's cause surfaced first.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * DataRecord wraps up a number of Tags and Values.
 */
public final class DataRecord {
    /**
     * Filled once in the static initializer with 29 values, each read by a static field lookup on
     * the class ReflectionBridge resolves.
     */
    public static final Enum[] primaryEnums;
    /**
     * Same as primaryEnums, but with 8 values.
     */
    public static final Enum[] secondaryEnums;
    /**
     * Read by getSecondary; set by initSecondary.
     */
    private static byte[] secondaryTable;
    public static int secondaryKey;
    /**
     * Read by getPrimary and indexed directly in toBytes and copyRecord; set by initPrimary.
     */
    public static byte[] scrambleTable;
    public static int scrambleSeed;
    /**
     * Keeps insertion order and accepts duplicates; getContents hands out this live list, so a
     * caller's edits change the record.
     */
    private ArrayList<BerTlv> contents;

    public DataRecord() {
        initialise();
    }

    /**
     * Replaces the list, so calling it on a used record drops every item added so far.
     */
    public final void initialise() {
        this.contents = new ArrayList<BerTlv>();
    }

    public final void addContent(BerTlv tlv) {
        this.contents.add(tlv);
    }

    public final ArrayList<BerTlv> getContents() {
        return this.contents;
    }

    /**
     * Writes, in list order, the byte array that a reflectively called no-argument method returns
     * for each item, and returns the concatenation.
     */
    private byte[] toBytes() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                for (BerTlv tlv : this.contents) {
                    Object val;
                    try {
                        byte start = (byte) DataRecord.scrambleTable[15];
                        Object[] className = new Object[1];
                        // The same byte is passed as start, length and seed, which picks both the
                        // table offset and the name length.
                        getPrimary(start, start, start, className);
                        Class tlvClass = Class.forName((String) className[0]);
                        Object[] methodName = new Object[1];
                        getPrimary((byte) DataRecord.scrambleTable[45], (byte) -DataRecord.scrambleTable[19], (byte) DataRecord.scrambleTable[2], methodName);
                        val = tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(tlv, new Object[0]);
                    }
                    catch (Throwable t) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException; unwrapping its cause lets callers see the
                        // original exception.
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    try {
                        byte length = (byte) DataRecord.secondaryTable[5];
                        Object[] writeName = new Object[1];
                        getSecondary((byte) (DataRecord.secondaryTable[5] - 1), length, length, writeName);
                        // The decoded name is looked up with a single byte[] parameter, so val
                        // must be a byte array at runtime.
                        ByteArrayOutputStream.class.getMethod((String) writeName[0], byte[].class).invoke(outputStream, new Object[] {val});
                    }
                    catch (Throwable t) {
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                return outputStream.toByteArray();
            }
            catch (IOException ignored) {
                // ByteArrayOutputStream does not really fail, but write(byte[]) declares
                // IOException; that case yields an empty array.
                return new byte[0];
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public final BerTlv toTLV() {
        try {
            // Reads a static value from the resolved class, and then calls a no-argument method on
            // it to get the tag bytes.
            Object tagSource = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            final byte[] tag;
            try {
                tag = (byte[]) ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getMethod("", new Class[0]).invoke(tagSource, new Object[0]);
            }
            catch (Throwable failure) {
                final Throwable t;
                try {
                    Object[] causeName = new Object[1];
                    // Decodes the name of a no-argument Throwable method; a non-null result is
                    // thrown in place of the failure, otherwise the failure itself is thrown.
                    getSecondary(3, (byte) 1, 1, causeName);
                    t = (Throwable) Throwable.class.getMethod((String) causeName[0], new Class[0]).invoke(failure, new Object[0]);
                }
                catch (Throwable inner) {
                    final Throwable innerCause = inner.getCause();
                    if (innerCause != null) {
                        throw innerCause;
                    }
                    throw inner;
                }
                if (t != null) {
                    throw t;
                }
                throw failure;
            }
            // The new TLV's value is the output of toBytes, so it reflects the record's contents
            // at the time of this call.
            return new BerTlv(new Tag(tag, Tag.Format.b, 0, 510, ""), new ByteArrayWrapper(toBytes()));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a new record with one item per existing item, in the same order; each item is what a
     * reflectively called no-argument method returns for the original.
     */
    protected final DataRecord copyRecord() {
        try {
            DataRecord dataRecord = new DataRecord();
            for (BerTlv tlv : this.contents) {
                BerTlv value;
                try {
                    byte start = (byte) DataRecord.scrambleTable[15];
                    Object[] className = new Object[1];
                    getPrimary(start, start, start, className);
                    Class tlvClass = Class.forName((String) className[0]);
                    Object[] methodName = new Object[1];
                    getPrimary((byte) DataRecord.scrambleTable[37], (byte) DataRecord.scrambleTable[14], (byte) DataRecord.scrambleTable[15], methodName);
                    value = (BerTlv) tlvClass.getMethod((String) methodName[0], new Class[0]).invoke(tlv, new Object[0]);
                }
                catch (Throwable failure) {
                    final Throwable t = failure.getCause();
                    if (t != null) {
                        throw t;
                    }
                    throw failure;
                }
                dataRecord.addContent(value);
            }
            return dataRecord;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return copyRecord();
    }

    static {
        try {
            // Both tables must be set here, before any instance method reaches the decoders.
            initPrimary();
            initSecondary();
            // The array's component type is the resolved class, so the Enum[] cast succeeds only
            // if that class is an enum type.
            Object[] primary = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 29);
            for (int index = 0; index < 29; index++) {
                primary[index] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            }
            primaryEnums = (Enum[]) primary;
            Object[] secondary = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 8);
            for (int index = 0; index < 8; index++) {
                secondary[index] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            }
            secondaryEnums = (Enum[]) secondary;
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    static void initSecondary() {
        DataRecord.secondaryTable = new byte[] {};
        DataRecord.secondaryKey = 25;
    }

    static void initPrimary() {
        DataRecord.scrambleTable = new byte[] {};
        DataRecord.scrambleSeed = 131;
    }

    // Decodes a string from scrambleTable into objects[0].
    private static void getPrimary(final byte start, final short length, final int seed, final Object[] objects) {
        int outPos = -1;
        // Each output byte after the first is the previous byte plus table[pos] plus 3, and pos
        // advances once per byte. For length 5, 41 - 6*5 gives an output of 11 bytes.
        int pos = 17 - 2 * start;
        final byte[] table = DataRecord.scrambleTable;
        int last = 41 - 6 * length;
        int value = 17 * seed;
        value += 99;
        final byte[] output = new byte[last];
        last--;
        int left = 0;
        int right = 0;
        boolean go;
        // With no table, the first pass adds pos and 3 to the starting value before anything is
        // written.
        if (table == null) {
            left = value;
            right = pos;
            go = false;
        } else {
            go = true;
        }
        while (true) {
            if (go) {
                outPos++;
                output[outPos] = (byte) value;
                pos++;
                if (outPos == last) {
                    // This String constructor takes the high byte as 0, so each character is its
                    // byte value from 0 to 255.
                    objects[0] = new String(output, 0);
                    return;
                }
                left = value;
                right = table[pos];
                go = false;
                continue;
            }
            value = left + right + 3;
            go = true;
        }
    }

    // Decodes a string from secondaryTable into objects[0].
    private static void getSecondary(int index, final byte length, final int seed, final Object[] objects) {
        // Each later byte is the previous byte minus table[index] minus 9. The index is
        // incremented before each read, so the first table byte read is at index+5.
        int outPos = 0;
        final byte[] table = DataRecord.secondaryTable;
        // For length 1, 3*1 + 5 gives an output of 8 bytes.
        int last = 3 * length;
        last += 5;
        // The seed is shifted left by 4, so a seed of 1 starts at 119 - 16 = 103.
        int value = 119 - (seed << 4);
        index += 4;
        final byte[] output = new byte[last];
        last--;
        int left = 0;
        int right = 0;
        boolean go;
        if (table == null) {
            left = value;
            right = index;
            go = false;
        } else {
            go = true;
        }
        while (true) {
            if (go) {
                index++;
                output[outPos] = (byte) value;
                if (outPos == last) {
                    objects[0] = new String(output, 0);
                    return;
                }
                left = value;
                right = table[index];
                outPos++;
                go = false;
                continue;
            }
            value = left - right - 9;
            go = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
