/*
 * Holds a set of outcome values (status, start point, CVM, online response data, five flags,
 * alternate interface preference and two timing values) and serialises them as a fixed 8-byte
 * value inside a BER-TLV. Callers fill it through the setters, read it through the getters, and
 * call toTlv. toTlv pairs the bytes from toBytes with a tag whose bytes are obtained reflectively
 * through ReflectionBridge. Unset fields keep NA codes, false flags, a hold time of 255 and a
 * removal timeout of 0. The nested enums map each choice to the code written into the encoding.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.internal.ReflectionBridge;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;

public final class OutcomeParameterSet
implements Cloneable {
    private Status status = Status.NA;
    private Start start = Start.NA;
    private CVM cvm = CVM.NA;
    private OnlineResponseData onlineResponseData = OnlineResponseData.NA;
    private boolean uiRequestedOnOutcome;
    private boolean uiRequestedOnRestart;
    private boolean dataRecordPresent;
    private boolean discretionaryDataPresent;
    private boolean receiptRequired;
    private AlternateInterfacePreference alternateInterfacePreference = AlternateInterfacePreference.NA;
    /**
     * Kept as a short so the getter returns 0..255 rather than a negative byte; the default 255 is
     * encoded as 0xFF.
     */
    private short fieldOffRequestHoldTime = 255;
    private short removalTimeout = 0;
    private static byte[] labelData = {};
    public static final int Dashboard = 209;

    public final void setStatus(Status value) {
        this.status = value;
    }

    public final void setStart(Start value) {
        this.start = value;
    }

    public final void setOnlineResponseData(OnlineResponseData value) {
        this.onlineResponseData = value;
    }

    public final void setUIRequestedOnOutcomeStatus(boolean value) {
        this.uiRequestedOnOutcome = value;
    }

    public final void setUIRequestedOnRestartStatus(boolean value) {
        this.uiRequestedOnRestart = value;
    }

    public final void setDataRecordStatus(boolean value) {
        this.dataRecordPresent = value;
    }

    public final void setDiscretionaryDataStatus(boolean value) {
        this.discretionaryDataPresent = value;
    }

    public final void setReceiptStatus(boolean value) {
        this.receiptRequired = value;
    }

    /**
     * Keeps only the low 8 bits, so 300 becomes 44 and -1 becomes 255, and the stored value stays
     * in 0..255.
     */
    public final void setFieldOffRequestHoldTime(int value) {
        this.fieldOffRequestHoldTime = (short)(value & 255);
    }

    public final void setCvm(CVM value) {
        this.cvm = value;
    }

    public final void setAlternateInterfacePreference(AlternateInterfacePreference alternateInterface) {
        this.alternateInterfacePreference = alternateInterface;
    }

    /**
     * Same masking as the hold time: 256 is stored as 0, and 257 as 1.
     */
    public final void setRemovalTimeout(int value) {
        this.removalTimeout = (short)(value & 255);
    }

    public final Status getStatus() {
        return this.status;
    }

    public final Start getStart() {
        return this.start;
    }

    public final OnlineResponseData getOnlineResponseData() {
        return this.onlineResponseData;
    }

    public final boolean isUIRequestedOnOutcome() {
        return this.uiRequestedOnOutcome;
    }

    public final boolean isUIRequestedOnRestart() {
        return this.uiRequestedOnRestart;
    }

    public final boolean isDataRecordPresent() {
        return this.dataRecordPresent;
    }

    public final boolean isDiscretionaryDataPresent() {
        return this.discretionaryDataPresent;
    }

    public final boolean isReceiptRequired() {
        return this.receiptRequired;
    }

    public final int getFieldOffRequestHoldTime() {
        return this.fieldOffRequestHoldTime;
    }

    public final CVM getCvm() {
        return this.cvm;
    }

    public final AlternateInterfacePreference getAlternateInterfacePreference() {
        return this.alternateInterfacePreference;
    }

    public final int getRemovalTimeout() {
        return this.removalTimeout;
    }

    /**
     * Lays the values out as eight bytes. Bytes 0 to 3 hold the status, start, online response
     * data and CVM codes, byte 4 holds the flags, byte 5 the alternate interface code, byte 6 the
     * hold time and byte 7 the removal timeout.
     */
    private byte[] toBytes() {
        byte[] encoded = new byte[8];
        // Codes above 127, such as 240 for NA, wrap in the byte cast, so NA is written as 0xF0
        // (-16).
        encoded[0] = (byte)this.status.getStatus();
        encoded[1] = (byte)this.start.getStart();
        encoded[2] = (byte)this.onlineResponseData.getOnlineResponseData();
        encoded[3] = (byte)this.cvm.getCVM();
        // Flags are ORed into byte 4 from bit 7 downward, leaving bits 0 to 2 zero. For example,
        // outcome UI and receipt both set give 128 | 8 = 136, stored as byte -120 (0x88).
        encoded[4] = (byte)(encoded[4] | (this.uiRequestedOnOutcome ? 128 : 0));
        encoded[4] = (byte)(encoded[4] | (this.uiRequestedOnRestart ? 64 : 0));
        encoded[4] = (byte)(encoded[4] | (this.dataRecordPresent ? 32 : 0));
        encoded[4] = (byte)(encoded[4] | (this.discretionaryDataPresent ? 16 : 0));
        encoded[4] = (byte)(encoded[4] | (this.receiptRequired ? 8 : 0));
        encoded[5] = (byte)this.alternateInterfacePreference.getAlternateInterfacePreference();
        if (this.fieldOffRequestHoldTime > 255) {
            encoded[6] = -1;
        } else {
            encoded[6] = (byte)this.fieldOffRequestHoldTime;
        }
        encoded[7] = (byte)this.removalTimeout;
        return encoded;
    }

    /**
     * Reads a static value from a ReflectionBridge class, asks it reflectively for the tag bytes,
     * and wraps them with a fresh toBytes encoding in a BerTlv. Because the encoding is rebuilt on
     * each call, later setter changes show up in the next TLV.
     */
    public final BerTlv toTlv() {
        try {
            Object tagSource = ((Class)ReflectionBridge.resolve(37, 148, '\u82b6')).getField("").get(null);
            byte[] tagBytes;
            try {
                tagBytes = (byte[])((Class)ReflectionBridge.resolve(37, 148, '\u82b6')).getMethod("", null).invoke(tagSource, null);
            }
            catch (Throwable throwable) {
                // When the tag lookup fails, a method named by decodeLabel is looked up on
                // Throwable and invoked on the failure. Its non-null result is thrown instead,
                // otherwise the failure itself. If the lookup itself fails, its cause is thrown
                // when present.
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    OutcomeParameterSet.decodeLabel(label = new Object[1]);
                    cause = (Throwable)throwableClass.getMethod((String)label[0], null).invoke(throwable, null);
                }
                catch (Throwable inner) {
                    Throwable innerCause = inner.getCause();
                    if (innerCause != null) {
                        throw innerCause;
                    }
                    throw inner;
                }
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            Tag tag = new Tag(tagBytes, Tag.Format.b, 8, 8, "");
            return new BerTlv(tag, new ByteArrayWrapper(this.toBytes()));
        }
        catch (Throwable throwable) {
            // The throw only marks the end of the path for the compiler, since rethrowUnchecked
            // always throws.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Delegates to Object.toString, so the text is the class name and identity hash code, not the
     * field values.
     */
    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Object.clone copies every field, and every field here is an enum or a primitive, so the copy
     * can be changed without affecting the original. The call succeeds because the class
     * implements Cloneable.
     */
    protected final OutcomeParameterSet cloneSet() throws CloneNotSupportedException {
        return (OutcomeParameterSet)super.clone();
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return this.cloneSet();
    }

    /**
     * Produces an 8-character string in result[0]. The first byte is 103, and each later byte is
     * the previous byte plus the next labelData byte minus 9, reading labelData at indices 4
     * through 10; for example, 103 with a step of 12 gives 106. Bytes become chars with a zero
     * high byte.
     */
    private static void decodeLabel(Object[] objectArray) {
        Object[] result = objectArray;
        byte[] data = labelData;
        int position = 0;
        position += 4;
        int index = 0;
        int value = 103;
        byte[] decoded = new byte[8];
        int previous = 0;
        byte step = 0;
        int emit;
        if (data == null) {
            previous = 103;
            step = 7;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                decoded[index] = (byte)value;
                if (index == 7) {
                    result[0] = new String(decoded, 0);
                    return;
                }
                index++;
                previous = value;
                step = data[position];
                emit = 0;
                continue;
            }
            position++;
            value = previous + step - 9;
            emit = 1;
        }
    }

    /**
     * Throws the given throwable unchanged, even a checked one, because the erased cast to T is
     * not checked at run time.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Codes step by 16, so each value fills the high nibble of byte 3 and leaves the low nibble
     * zero.
     */
    public static enum CVM {
        NO_CVM(0, ""),
        OBTAIN_SIGNATURE(16, ""),
        ONLINE_PIN(32, ""),
        CONFIRMATION_CODE_VERIFIED(48, ""),
        NA(240, "");

        private final int code;
        private final String description;

        private CVM(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public final int getCVM() {
            return this.code;
        }

        /**
         * Compares the sign-extended byte with each code and returns the first match. 0x00, 0x10,
         * 0x20 and 0x30 map to their constants. Any other byte, including 0xF0, which compares as
         * -16 against 240, falls through to NA.
         */
        public static CVM cvmCodeOf(byte cvm) {
            for (CVM mode : CVM.values()) {
                if (mode.getCVM() != cvm) continue;
                return mode;
            }
            return NA;
        }
    }

    /**
     * EMV_DATA and ANY give 0x10 and 0x20 in byte 2; NA gives 0xF0.
     */
    public static enum OnlineResponseData {
        EMV_DATA(16, ""),
        ANY(32, ""),
        NA(240, "");

        private final int code;
        private final String dataType;

        private OnlineResponseData(int code, String description) {
            this.code = code;
            this.dataType = description;
        }

        public final int getOnlineResponseData() {
            return this.code;
        }

        public final String getDataType() {
            return this.dataType;
        }
    }

    /**
     * A to D map to 0x00, 0x10, 0x20 and 0x30 in byte 1; NA gives 0xF0.
     */
    public static enum Start {
        A(0, ""),
        B(16, ""),
        C(32, ""),
        D(48, ""),
        NA(240, "");

        private final int code;
        private final String entryPoint;

        private Start(int code, String description) {
            this.code = code;
            this.entryPoint = description;
        }

        public final int getStart() {
            return this.code;
        }

        public final String getEntryPoint() {
            return this.entryPoint;
        }
    }

    /**
     * NA is the only constant defined, so byte 5 is always 0xF0.
     */
    public static enum AlternateInterfacePreference {
        NA(240, "");

        private final int code;
        private final String description;

        private AlternateInterfacePreference(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public final int getAlternateInterfacePreference() {
            return this.code;
        }
    }

    /**
     * Codes rise by 16 from 16 for APPROVED to 112 for TRY_AGAIN, forming the high nibble of byte
     * 0; NA is 240.
     */
    public static enum Status {
        APPROVED(16, ""),
        DECLINED(32, ""),
        ONLINE_REQUEST(48, ""),
        END_APPLICATION(64, ""),
        SELECT_NEXT(80, ""),
        TRY_ANOTHER_INTERFACE(96, ""),
        TRY_AGAIN(112, ""),
        NA(240, "");

        private final int code;
        private final String message;

        private Status(int code, String description) {
            this.code = code;
            this.message = description;
        }

        public final int getStatus() {
            return this.code;
        }

        public final String getMessage() {
            return this.message;
        }
    }

}
