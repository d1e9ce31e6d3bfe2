/*
 * Holds the discretionary-data content of a record and packs it into a single BER-TLV: at most one
 * error indication, at most one torn record, and any number of other TLVs. The setters and
 * addContent fill the object, then toTLV builds the outer tag and calls encode, which writes the
 * error indication first, the other TLVs in insertion order, and the torn record last, all into
 * one byte buffer. copy duplicates all three parts into a new instance. Several steps call classes
 * and methods reflectively, using names that decodePrimary and decodeSecondary rebuild from two
 * static byte tables and their seeds.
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

/*
Discretionary Data is a wrapper class.
It contains 0-1 ErrorIndication, 0-1 TornRecord, as well as 0-n other tlvs.
 */
public final class DiscretionaryData {
    /**
     * Each of these arrays is filled once in the static initializer with static field values read
     * from the class that ReflectionBridge.resolve returns, and never reassigned. Being public,
     * the arrays can still have their elements changed by callers.
     */
    public static final Enum[] SEVEN_CONSTANTS;
    public static final Enum[] TWO_CONSTANTS;
    public static final Enum[] FOUR_CONSTANTS;
    public static final Enum[] FIVE_CONSTANTS;
    public static final Enum[] TEN_CONSTANTS;
    /**
     * This is the live list that getAdditionalInformation returns, so whatever a caller does to
     * that list changes what encode writes.
     */
    private ArrayList<BerTlv> contents = new ArrayList<BerTlv>();
    private ErrorIndication errorIndication;
    private TornRecord tornRecord;
    /**
     * The two tables and their seeds are read only by decodePrimary and decodeSecondary. Both
     * decoders take start values and lengths from entries of these tables.
     */
    private static byte[] secondaryTable;
    public static int secondarySeed;
    public static byte[] primaryTable;
    public static int primarySeed;

    static {
        // The tables are set up first, then each constant array is sized with Array.newInstance on
        // the resolved class and filled element by element. Any throwable is rethrown without
        // wrapping, so it shows up as a failure to initialize this class.
        try {
            initPrimaryTable();
            initSecondaryTable();
            Object[] constants = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 7);
            constants[0] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[1] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[2] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[3] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[4] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[5] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants[6] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            SEVEN_CONSTANTS = (Enum[]) constants;
            Object[] constants1 = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 2);
            constants1[0] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants1[1] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            TWO_CONSTANTS = (Enum[]) constants1;
            Object[] constants2 = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 4);
            constants2[0] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants2[1] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants2[2] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants2[3] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            FOUR_CONSTANTS = (Enum[]) constants2;
            Object[] constants3 = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 5);
            constants3[0] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants3[1] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants3[2] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants3[3] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants3[4] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            FIVE_CONSTANTS = (Enum[]) constants3;
            Object[] constants4 = (Enum[]) Array.newInstance((Class) ReflectionBridge.resolve(37, 148, '\u82b6'), 10);
            constants4[0] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[1] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[2] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[3] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[4] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[5] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[6] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[7] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[8] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            constants4[9] = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("aa").get(null);
            TEN_CONSTANTS = (Enum[]) constants4;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Initialise will reset the contents to be empty
    public final void initialise() {
        // Only the list is replaced. The error indication and torn record keep their values, and a
        // list returned earlier by getAdditionalInformation still holds the old entries.
        contents = new ArrayList<BerTlv>();
    }

    // Error Indication Setter
    public final void setErrorIndication(ErrorIndication errorIndication) {
        this.errorIndication = errorIndication;
    }

    /**
     * Passing null removes the torn record from later encodings, because encode and copy both skip
     * a null torn record.
     */
    public final void setTornRecord(TornRecord tornRecord) {
        this.tornRecord = tornRecord;
    }

    // AddContent allows you to add BerTlv generic content to the array
    public final void addContent(BerTlv content) {
        contents.add(content);
    }

    //Getters

    public final ErrorIndication getErrorIndication() {
        return errorIndication;
    }

    public final TornRecord getTornRecord() {
        return tornRecord;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public final ArrayList<BerTlv> getAdditionalInformation() {
        return contents;
    }

    // Encode is a function which will encode all data within the object into a byte array suitable for outputting within the value of the wrapper object.
    private byte[] encode() {
        // The output order is fixed: error indication, then every content TLV in the order it was
        // added, then torn record. With nothing set the result is an empty array.
        try {
            // The array output stream is used to collate all of the outputs from each tlv.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                //Encode error indication if present.
                if (errorIndication != null) {
                    // Each part goes through the same two reflective steps. A no-argument method,
                    // whose class and method names are decoded from primaryTable, is called on the
                    // TLV, and its result is passed to a ByteArrayOutputStream method that takes
                    // one byte[].
                    BerTlv tlv = errorIndication.toTLV();
                    Object toWrite;
                    try {
                        byte base = (byte) -primaryTable[14];
                        Object[] className;
                        // Both decoded names depend only on the static tables and seeds, so the
                        // same class and method are found for every part. With primarySeed 225,
                        // primarySeed & 7 is 1, so decodePrimary is asked for a method name of
                        // 6*1+5 = 11 characters.
                        decodePrimary(base, (byte) (base - 5), (byte) primaryTable[15], className = new Object[1]);
                        Class tlvClass = Class.forName((String) className[0]);
                        Object[] methodName;
                        decodePrimary((byte) (primarySeed & 7), (byte) primaryTable[15], (byte) primaryTable[36], methodName = new Object[1]);
                        toWrite = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    } catch (Throwable e) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException. Throwing the cause when there is one passes
                        // the target's own exception up instead of the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {toWrite};
                        Class streamClass = ByteArrayOutputStream.class;
                        byte start = (byte) (secondaryTable[5] - 1);
                        byte factor = (byte) -start;
                        Object[] methodName;
                        // The start value is secondaryTable[5] - 1 and the length factor is its
                        // negation, so the length of the stream method name comes from that single
                        // table entry.
                        decodeSecondary(start, factor, (byte) factor, methodName = new Object[1]);
                        streamClass.getMethod((String) methodName[0], byte[].class).invoke(baos, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                //For each remaining object within contents, encode it into a byte array and write it to the array output stream.
                for (Object content : contents) {
                    // Entries are handled as Object and passed to invoke, so a null entry in the
                    // list reaches the reflective call as its target.
                    Object toWrite;
                    try {
                        byte base = (byte) -primaryTable[14];
                        Object[] className;
                        decodePrimary(base, (byte) (base - 5), (byte) primaryTable[15], className = new Object[1]);
                        Class tlvClass = Class.forName((String) className[0]);
                        Object[] methodName;
                        decodePrimary((byte) (primarySeed & 7), (byte) primaryTable[15], (byte) primaryTable[36], methodName = new Object[1]);
                        toWrite = tlvClass.getMethod((String) methodName[0], null).invoke(content, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {toWrite};
                        Class streamClass = ByteArrayOutputStream.class;
                        byte start = (byte) (secondaryTable[5] - 1);
                        byte factor = (byte) -start;
                        Object[] methodName;
                        decodeSecondary(start, factor, (byte) factor, methodName = new Object[1]);
                        streamClass.getMethod((String) methodName[0], byte[].class).invoke(baos, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // We do the same with TornRecord if present
                if (tornRecord != null) {
                    // This goes through the same two reflective steps as the error indication and
                    // each content TLV above.
                    BerTlv tlv = tornRecord.toTlv();
                    Object toWrite;
                    try {
                        byte base = (byte) -primaryTable[14];
                        Object[] className;
                        decodePrimary(base, (byte) (base - 5), (byte) primaryTable[15], className = new Object[1]);
                        Class tlvClass = Class.forName((String) className[0]);
                        Object[] methodName;
                        decodePrimary((byte) (primarySeed & 7), (byte) primaryTable[15], (byte) primaryTable[36], methodName = new Object[1]);
                        toWrite = tlvClass.getMethod((String) methodName[0], null).invoke(tlv, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] args = {toWrite};
                        Class streamClass = ByteArrayOutputStream.class;
                        byte start = (byte) (secondaryTable[5] - 1);
                        byte factor = (byte) -start;
                        Object[] methodName;
                        decodeSecondary(start, factor, (byte) factor, methodName = new Object[1]);
                        streamClass.getMethod((String) methodName[0], byte[].class).invoke(baos, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // The bytes returned are every part's bytes joined with no separators, ready to be
                // the value of the outer TLV.
                return baos.toByteArray();
            } catch (IOException e) {
                // An IOException from any step above throws away the parts already written and
                // returns an empty value instead of failing.
                return new byte[0];
            }
        } catch (Throwable thrown) {
            // Every other throwable, checked exceptions included, leaves encode without wrapping
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    public final BerTlv toTLV() {
        try {
            // The tag's constant and its raw tag bytes come from the resolved class, not from a
            // literal in this file.
            Object tagConstant = ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            byte[] tagBytes;
            try {
                tagBytes = (byte[]) ((Class) ReflectionBridge.resolve(37, 148, '\u82b6')).getMethod("", null).invoke(tagConstant, null);
            } catch (Throwable e) {
                // The unwrapping here differs from encode. A no-argument method of Throwable,
                // named by decodeSecondary from secondaryTable, is called on the caught exception.
                // If that call returns a throwable, that one is thrown; otherwise the caught
                // exception is thrown.
                Throwable unwrapped;
                try {
                    Class throwableClass = Throwable.class;
                    byte start = (byte) -secondaryTable[3];
                    byte factor = (byte) secondaryTable[5];
                    Object[] methodName;
                    decodeSecondary(start, factor, (byte) factor, methodName = new Object[1]);
                    unwrapped = (Throwable) throwableClass.getMethod((String) methodName[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (unwrapped != null) {
                    throw unwrapped;
                }
                throw e;
            }
            // We need to encode the tag as a TLV
            // Tag: 510
            // Length: <as per content>
            // Value: A concatenation of all the underlying BerTlvs
            Tag tag = new Tag(tagBytes, Tag.Format.b, 8, 510, "");
            // Because encode runs at this point, the TLV reflects the object's contents at the
            // moment of the call. Later changes to the object do not reach a TLV already returned.
            return new BerTlv(tag, new ByteArrayWrapper(encode()));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        // Delegates to Object.toString, so the text holds only the class name and identity hash,
        // never the contents.
        return super.toString();
    }

    // Returns a copy holding a copy of the error indication, of the torn record and of each content tlv.
    protected final DiscretionaryData copy() throws CloneNotSupportedException {
        try {
            // Create output object
            DiscretionaryData d;
            d = new DiscretionaryData();
            // A null part stays null in the copy. A non-null part is duplicated through its own
            // cloneIndication or clone.
            d.setErrorIndication(errorIndication != null ? errorIndication.cloneIndication() : null);
            d.setTornRecord(tornRecord != null ? tornRecord.clone() : null);
            // For remaining items within contents clone each into the receiving object.
            for (Object content : contents) {
                BerTlv tlvToCopy;
                try {
                    // Uses the same decoded class as encode but a different decoded method, named
                    // from primaryTable[15], that value plus 1, and primaryTable[24]. The method's
                    // result is cast to BerTlv, so a result of any other type throws
                    // ClassCastException.
                    byte base = (byte) -primaryTable[14];
                    Object[] className;
                    decodePrimary(base, (byte) (base - 5), (byte) primaryTable[15], className = new Object[1]);
                    Class tlvClass = Class.forName((String) className[0]);
                    byte methodBase = (byte) primaryTable[15];
                    Object[] methodName;
                    decodePrimary(methodBase, (byte) (methodBase + 1), (byte) primaryTable[24], methodName = new Object[1]);
                    tlvToCopy = (BerTlv) tlvClass.getMethod((String) methodName[0], null).invoke(content, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Adding through addContent keeps the copy's content order the same as the
                // source's.
                d.addContent(tlvToCopy);
            }
            return d;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Makes clone return the result of copy. No Cloneable check and no super.clone call take
        // place.
        return copy();
    }

    static void initSecondaryTable() {
        // secondarySeed is stored here, but no code in this class reads it.
        secondaryTable = new byte[]{};
        secondarySeed = 213;
    }

    static void initPrimaryTable() {
        // primarySeed is read in encode, where its low three bits set a name length.
        primaryTable = new byte[]{};
        primarySeed = 225;
    }

    // Decodes a name from primaryTable and stores it in out[0]
    private static void decodePrimary(short length, byte base, int offset, Object[] out) {
        Object[] result = out;
        // The table is read from index 18 - 2*offset onward, two entries lower for each step of
        // offset, starting with the second character.
        int index = 18 - 2 * offset;
        int position = 0;
        // The output holds 6*length + 5 bytes. For example, length 2 gives 17 characters, and
        // after the decrement below, 16 is the last index written.
        int size = 6 * length;
        size += 5;
        byte[] table = primaryTable;
        // The first character is 116 - 17*base and needs no table entry. Each later character
        // depends on the one before it.
        int current = 116 - 17 * base;
        byte[] chars = new byte[size];
        size--;
        int previous = 0;
        int delta = 0;
        int emit;
        // With a null table the loop starts at its step branch, not at an emit.
        if (table == null) {
            previous = current;
            delta = index;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                // The loop alternates between emitting current and computing the next value, and
                // it ends right after writing the last position.
                chars[position] = (byte) current;
                if (position == size) {
                    // String(byte[], int) with a high byte of 0 turns each byte into one char of 0
                    // to 255, so no charset is involved.
                    result[0] = new String(chars, 0);
                    return;
                }
                previous = current;
                position++;
                // The table entry for the next step is read after the emit, and index moves on
                // only in the step branch.
                delta = table[index];
                emit = 0;
                continue;
            }
            index++;
            // The next character is the previous one minus the current table entry plus 3, cut to
            // a byte when it is stored.
            current = previous + -delta + 3;
            emit = 1;
        }
    }

    // Decodes a name from secondaryTable and stores it in out[0]
    private static void decodeSecondary(short start, int lengthFactor, byte seed, Object[] out) {
        int index = start;
        Object[] result = out;
        // The output length is 8 - 3*lengthFactor. A factor of 1 gives 5 characters and a factor
        // of -2 gives 14, so only factors below 3 yield a non-empty name.
        int size = 8 - 3 * lengthFactor;
        // The first character is seed*16 + 103, cut to a byte when stored.
        int current = seed << 4;
        current += 103;
        int position = 0;
        // Index starts at start + 4 and is incremented before each emit, so the first table entry
        // read is table[start + 5].
        index += 4;
        byte[] table = secondaryTable;
        byte[] chars = new byte[size];
        size--;
        int previous = 0;
        int delta = 0;
        int emit;
        if (table == null) {
            previous = index;
            delta = current;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                index++;
                chars[position] = (byte) current;
                if (position == size) {
                    result[0] = new String(chars, 0);
                    return;
                }
                previous = current;
                position++;
                // Unlike decodePrimary, index advances in the emit branch, so each emitted
                // character moves the read position by one.
                delta = table[index];
                emit = 0;
                continue;
            }
            // The next character is the previous one plus the table entry minus 9.
            current = previous + delta - 9;
            emit = 1;
        }
    }

    // Throws the given throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics erase the cast to T, so the throwable leaves unchanged, even when it is
        // checked. The RuntimeException return type only lets callers write throw rethrow(x), so
        // the compiler sees the path end there.
        throw (T) thrown;
    }
}
