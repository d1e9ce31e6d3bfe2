/*
 * Models a single BER-TLV element: a Tag, a value that is either a ByteArrayWrapper of primitive
 * content or an ArrayList of child BerTlv objects when constructed, the encoded length header, and
 * a numeric length. The constructors, setRawBytes, toByteArray and toHexString build the length
 * header and hex text through static methods looked up by reflection. The class and method names
 * for those lookups are rebuilt at runtime by decodeName and decodeMethodName from the static
 * nameKey, methodNameKey and nameSeed, which the static initializer fills. Exceptions from those
 * reflective calls are unwrapped and rethrown unchecked through rethrow.
 */
package com.sylatix.terminalsdk.iso8825;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Instances are mutable: setRawBytes and setNumericLength change the state, and clone is the way
 * to get an independent deep copy.
 */
public final class BerTlv implements Cloneable {
    /**
     * Tag of this element; getTag, getNTag and toByteArray all read through it, so it must not be
     * null when they are called.
     */
    private Tag tag = null;
    /**
     * Content length in bytes; toByteArray builds the length header from this value, not from
     * encodedLengthBytes.
     */
    private int numericLength = 0;
    /**
     * Encoded length header, as returned by the reflective length encoder in the constructors and
     * in setRawBytes.
     */
    private ByteArrayWrapper encodedLengthBytes;
    /**
     * Content bytes as given; toByteArray writes these as the value, even for constructed
     * elements.
     */
    private ByteArrayWrapper rawBytes;
    /**
     * A ByteArrayWrapper for primitive elements, or an ArrayList of BerTlv children when
     * constructed is true; getRawBytes and clone cast it based on that flag.
     */
    private Object value = null;
    private boolean constructed;
    /**
     * Byte table read by decodeMethodName to rebuild the stream method name.
     */
    private static byte[] methodNameKey;
    public static final int STATIC_VALUE;
    /**
     * Byte table read by decodeName; the callers also take seeds from fixed positions in it.
     */
    public static byte[] nameKey;
    public static int nameSeed;

    static {
        // Runs before the first reflective call, because every decodeName call reads nameKey and
        // nameSeed.
        initNameKey();
        methodNameKey = new byte[]{};
        STATIC_VALUE = 157;
    }

    /**
     * Builds a primitive element whose value is the given wrapper, and computes the length header
     * from that wrapper's length.
     */
    public BerTlv(Tag tag, ByteArrayWrapper rawBytes) {
        try {
            this.tag = tag;
            this.rawBytes = rawBytes;
            this.value = rawBytes;
            // A null rawBytes gives a length of zero, and the length encoder is then called with
            // 0.
            this.numericLength = this.value == null ? 0 : rawBytes.length();
            ByteArrayWrapper wrapper;
            try {
                // The length is boxed into an array for Method.invoke, and the target is a static
                // method, which is why the receiver is null.
                Object[] args = {this.numericLength};
                byte classSeed = (byte) (nameSeed & 0xf);
                byte classLengthSeed = (byte) nameKey[5];
                Object[] className;
                decodeName(classSeed, classLengthSeed, (byte) classLengthSeed, className = new Object[1]);
                Class targetClass = Class.forName((String) className[0]);
                Object[] methodName;
                decodeName((byte) nameKey[5], (byte) -nameKey[49], (byte) (nameSeed & 0x1c0), methodName = new Object[1]);
                wrapper = (ByteArrayWrapper) targetClass.getMethod((String) methodName[0], int.class).invoke(null, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
            this.encodedLengthBytes = wrapper;
        } catch (Throwable thrown) {
            // Passes any throwable on unchecked, so the constructor declares no checked
            // exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Creates an empty primitive element of the tag's full size: a zeroed buffer of getMaxLen
     * bytes, with the numeric length and length header set for zero.
     */
    public BerTlv(Tag tag) {
        try {
            this.tag = tag;
            this.rawBytes = new ByteArrayWrapper(new byte[tag.getMaxLen()]);
            this.value = this.rawBytes;
            this.numericLength = 0;
            ByteArrayWrapper wrapper;
            try {
                Object[] args = {this.numericLength};
                byte classSeed = (byte) (nameSeed & 0xf);
                byte classLengthSeed = (byte) nameKey[5];
                Object[] className;
                decodeName(classSeed, classLengthSeed, (byte) classLengthSeed, className = new Object[1]);
                Class targetClass = Class.forName((String) className[0]);
                Object[] methodName;
                decodeName((byte) nameKey[5], (byte) -nameKey[49], (byte) (nameSeed & 0x1c0), methodName = new Object[1]);
                wrapper = (ByteArrayWrapper) targetClass.getMethod((String) methodName[0], int.class).invoke(null, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
            this.encodedLengthBytes = wrapper;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Assembles an element directly from parts without a reflective call; clone relies on this.
     * The numeric length comes from rawBytes whenever value is non-null, even when value is a
     * child list.
     */
    public BerTlv(Tag tag, ByteArrayWrapper rawBytes, byte[] lengthBytes, Object value, boolean constructed) {
        this.tag = tag;
        this.rawBytes = rawBytes;
        this.value = value;
        this.constructed = constructed;
        this.numericLength = this.value == null ? 0 : rawBytes.length();
        this.encodedLengthBytes = new ByteArrayWrapper(lengthBytes);
    }

    public final Tag getTagObject() {
        return this.tag;
    }

    public final byte[] getTag() {
        return this.tag.getTag();
    }

    public final int getNTag() {
        return this.tag.getNTag();
    }

    /**
     * Returns the header held in the field, which may differ from the header toByteArray emits
     * after setNumericLength.
     */
    public final ByteArrayWrapper getEncodedLengthBytes() {
        return this.encodedLengthBytes;
    }

    public final Object getValue() {
        return this.value;
    }

    /**
     * For a constructed element, serializes the child list again on each call, so later changes to
     * the children show up; for a primitive element, returns the stored wrapper itself.
     */
    public final ByteArrayWrapper getRawBytes() {
        return this.isConstructed() ? new ByteArrayWrapper(TLVUtility.formByteArrayFromTlvList((ArrayList) this.value, ContentType.TLV)) : (ByteArrayWrapper) this.value;
    }

    /**
     * Gives an empty array when no raw bytes are set, so toByteArray can still write a value part.
     */
    public final byte[] getBytes() {
        return this.rawBytes == null ? new byte[0] : this.rawBytes.getBytes();
    }

    public final boolean isConstructed() {
        return this.constructed;
    }

    public final int getNumericLength() {
        return this.numericLength;
    }

    /**
     * Only the field changes: encodedLengthBytes stays as it was, but toByteArray will emit a
     * header for the new length.
     */
    public final void setNumericLength(int numericLength) {
        this.numericLength = numericLength;
    }

    /**
     * Replaces the content and then brings the length header, the numeric length and the value
     * into line with it; a null argument fails at the first length call.
     */
    public final void setRawBytes(ByteArrayWrapper rawBytes) {
        try {
            this.rawBytes = rawBytes;
            int length = rawBytes.length();
            int previousLength = this.encodedLengthBytes.length();
            ByteArrayWrapper wrapper;
            try {
                // Passes two ints, the new content length and the byte size of the current header,
                // to a two-argument static encoder that returns the new header.
                Object[] args = new Object[2];
                args[1] = previousLength;
                args[0] = length;
                byte classSeed = (byte) (nameSeed & 0xf);
                byte classLengthSeed = (byte) nameKey[5];
                Object[] className;
                decodeName(classSeed, classLengthSeed, (byte) classLengthSeed, className = new Object[1]);
                Class targetClass = Class.forName((String) className[0]);
                byte methodSeed = (byte) nameKey[5];
                byte methodLengthSeed = (byte) -nameKey[9];
                Object[] methodName;
                decodeName(methodSeed, methodLengthSeed, (byte) (methodLengthSeed | 0x40), methodName = new Object[1]);
                wrapper = (ByteArrayWrapper) targetClass.getMethod((String) methodName[0], int.class, int.class).invoke(null, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
            this.encodedLengthBytes = wrapper;
            this.numericLength = length;
            // A constructed element parses the new bytes as nested TLVs, guided by the first
            // template entry of its tag; any other element keeps the wrapper itself as its value.
            if (this.constructed) {
                this.value = TLVUtility.conditionalTlvParsing(rawBytes.getBytes(), ContentType.TLV, this.tag.getTemplate()[0], false);
                return;
            }
            this.value = rawBytes;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Serializes as tag bytes, then a length header rebuilt from numericLength, then the bytes
     * from getBytes, each appended through a reflective call on ByteArrayOutputStream that takes a
     * byte[].
     */
    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                byte[] tagBytes = this.tag.getTag();
                try {
                    Object[] args = {tagBytes};
                    Class streamClass = ByteArrayOutputStream.class;
                    Object[] methodName;
                    decodeMethodName((byte) -1, methodName = new Object[1]);
                    streamClass.getMethod((String) methodName[0], byte[].class).invoke(stream, args);
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
                ByteArrayWrapper wrapper;
                try {
                    // The header is computed again here rather than taken from encodedLengthBytes,
                    // so the output always follows the current numericLength.
                    Object[] args = {this.numericLength};
                    byte classSeed = (byte) (nameSeed & 0xf);
                    byte classLengthSeed = (byte) nameKey[5];
                    Object[] className;
                    decodeName(classSeed, classLengthSeed, (byte) classLengthSeed, className = new Object[1]);
                    Class targetClass = Class.forName((String) className[0]);
                    Object[] methodName;
                    decodeName((byte) nameKey[5], (byte) -nameKey[49], (byte) (nameSeed & 0x1c0), methodName = new Object[1]);
                    wrapper = (ByteArrayWrapper) targetClass.getMethod((String) methodName[0], int.class).invoke(null, args);
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
                byte[] lengthBytes = wrapper.getBytes();
                try {
                    Object[] args = {lengthBytes};
                    Class streamClass = ByteArrayOutputStream.class;
                    Object[] methodName;
                    decodeMethodName((byte) -1, methodName = new Object[1]);
                    streamClass.getMethod((String) methodName[0], byte[].class).invoke(stream, args);
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
                // The raw bytes are written even for constructed elements, so changes made to
                // child objects after parsing are not in this output.
                byte[] valueBytes = this.getBytes();
                try {
                    Object[] args = {valueBytes};
                    Class streamClass = ByteArrayOutputStream.class;
                    Object[] methodName;
                    decodeMethodName((byte) -1, methodName = new Object[1]);
                    streamClass.getMethod((String) methodName[0], byte[].class).invoke(stream, args);
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
            } catch (IOException ignored) {
            }
            // An IOException from the writes is ignored, and whatever was appended up to that
            // point is returned.
            return stream.toByteArray();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts the full encoding from toByteArray to text through a static method found by
     * reflection that takes a byte[] and returns a String.
     */
    public final String toHexString() {
        try {
            byte[] encoded = this.toByteArray();
            try {
                Object[] args = {encoded};
                byte classSeed = (byte) (nameSeed & 0xf);
                byte classLengthSeed = (byte) nameKey[5];
                Object[] className;
                decodeName(classSeed, classLengthSeed, (byte) classLengthSeed, className = new Object[1]);
                Class targetClass = Class.forName((String) className[0]);
                Object[] methodName;
                decodeName((byte) nameKey[65], (byte) -nameKey[56], (byte) 45, methodName = new Object[1]);
                return (String) targetClass.getMethod((String) methodName[0], byte[].class).invoke(null, args);
            } catch (Throwable invocationError) {
                Throwable cause = invocationError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invocationError;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return this.toIndentedString(0);
    }

    /**
     * The indentLevel argument is not used; the result is Object's default class-name-and-hash
     * text.
     */
    public final String toIndentedString(int indentLevel) {
        return super.toString();
    }

    @Override
    public final BerTlv clone() {
        try {
            // The raw bytes are copied so that the clone does not share the buffer with this
            // element.
            ByteArrayWrapper bytes = this.rawBytes == null ? null : this.rawBytes.clone();
            Object copy = bytes;
            if (this.constructed) {
                ArrayList<BerTlv> children = new ArrayList<>();
                // Constructed elements copy each child recursively, so the new tree shares no
                // BerTlv nodes with this one.
                for (BerTlv child : (ArrayList<BerTlv>) this.value) {
                    children.add(child.clone());
                }
                copy = children;
            }
            return new BerTlv(this.tag.clone(), bytes, this.encodedLengthBytes.getBytes().clone(), copy, this.constructed);
        } catch (Exception cloneError) {
            // If anything in the copy throws, this same instance is returned instead of a copy.
            return this;
        }
    }

    /**
     * Sets the table and seed that decodeName depends on; the static initializer calls it first.
     */
    static void initNameKey() {
        nameKey = new byte[]{};
        nameSeed = 118;
    }

    // Decodes a class or method name used for the reflective calls from nameKey.
    private static void decodeName(byte valueSeed, short lengthSeed, short indexSeed, Object[] out) {
        // Characters are produced one at a time: the first is 105 minus valueSeed, and each next
        // one is the previous minus key[index] minus 2, reading key from indexSeed plus 4 and
        // moving forward. For example, a character of 100 followed by a key entry of 3 gives 95.
        // The name has 46 minus lengthSeed characters.
        int index = indexSeed;
        Object[] result = out;
        index += 4;
        int current = 105 - valueSeed;
        int length = 46 - lengthSeed;
        int position = 0;
        byte[] key = nameKey;
        byte[] decoded = new byte[length];
        int previous = 0;
        int delta = 0;
        int emit;
        // With a null key the loop starts in the compute step, so the first character is taken
        // from the index and length rather than from valueSeed.
        if (key == null) {
            previous = index;
            delta = length;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                decoded[position++] = (byte) current;
                if (position == length) {
                    // The hibyte constructor with 0 turns each byte into a char whose high byte is
                    // zero.
                    result[0] = new String(decoded, 0);
                    return;
                }
                previous = current;
                delta = key[index];
                emit = 0;
                continue;
            }
            index++;
            current = previous + -delta - 2;
            emit = 1;
        }
    }

    // Decodes the five-character stream method name used for the reflective writes from methodNameKey.
    private static void decodeMethodName(byte indexSeed, Object[] out) {
        // Same scheme as decodeName, but with a fixed length of 5 and a fixed first character of
        // 119. The index is increased before each read, so the key is read from indexSeed plus 5
        // onward.
        int index = indexSeed;
        Object[] result = out;
        index += 4;
        int current = 119;
        int position = 0;
        byte[] key = methodNameKey;
        byte[] decoded = new byte[5];
        int previous = 0;
        byte delta = 0;
        int emit;
        // With a null key the first character comes from the fixed previous value 119 and step 3
        // rather than from the initial current value.
        if (key == null) {
            previous = 119;
            delta = 3;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                index++;
                decoded[position] = (byte) current;
                if (++position == 5) {
                    result[0] = new String(decoded, 0);
                    return;
                }
                previous = current;
                delta = key[index];
                emit = 0;
                continue;
            }
            current = previous - delta - 2;
            emit = 1;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept a checked throwable without a throws clause,
        // and the declared RuntimeException return lets callers write "throw rethrow(x)".
        throw (T) thrown;
    }
}
