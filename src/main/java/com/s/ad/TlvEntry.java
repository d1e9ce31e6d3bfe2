package com.s.ad;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.s.k.DecodeState;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one BER-TLV element and keeps two byte arrays that are read from it once, at construction,
 * so later reads do not go back to the element.
 */
public final class TlvEntry {
    @NotNull
    private final BerTlv tlv;
    @NotNull
    private final byte[] firstValue;
    @NotNull
    private final byte[] secondValue;
    /**
     * The decode routines use these static values as fixed offsets. Changing any of them shifts
     * every string decoded in this class.
     */
    private static int seedA;
    private static int lengthOffset;
    private static int keyC;
    private static byte[] bytesTable;
    private static short[] shortTable;
    /**
     * counter and state are rewritten by every accessor. Their values only choose between branches
     * that give the same result.
     */
    private static int counter = 0;
    private static int state = 1;

    static {
        seedA = -740839129;
        lengthOffset = 6;
        keyC = -1469034854;
        bytesTable = new byte[]{-3, 53, -121, 35, 57, 43, 33, 54, 96, 47, 10, 64, 9, 67, -6, 7, 57, 72, 0, 60, 18, 60, 56, 16,
                62, 7, 8, 54, 18, 125, -7, 17, 50, 5, 18, 54, 18, 66, 49, 15, 68, 2, 5, 55, 2, -57, 124, 114, -66, -121,
                -58, 119, 7, -99, 54, 54, 56, -21, 48, -89, -99, 105, 112, 49, -96, 0, 57, 46, -109, 48, -95, 5, -68,
                -105, -105, -111, -42, -111, -118, -73, -120, -71, 5, -108, -88, -102, -111, -52, 118, -66, -80, 116,
                -106, 10, -107, 62, 62, 56, 127, -105, 59, -119, -112, 95, 117, 45, 51, 119, -107, 6, 105, -68, -65, 82,
                103, -78, 84, 77, -70, 75, -68};
    }

    /**
     * Reads both byte arrays eagerly. Any failure here comes out of the constructor unwrapped and
     * undeclared, through sneakyThrow.
     */
    public TlvEntry(@NotNull BerTlv tlv) {
        try {
            android.os.Process.getThreadPriority(0);
            PointF.length(0.0F, 0.0F);
            TextUtils.lastIndexOf("", '0');
            TextUtils.indexOf("", "");
            TextUtils.indexOf("", '0', 0, 0);
            this.tlv = tlv;
            BerTlv source = this.tlv;
            byte[] value;
            try {
                Object[] classNameOut;
                // Builds a class name and a method name into one-slot out arrays. The method is
                // then called reflectively with no arguments on the wrapped element.
                decode((byte) (32 + TextUtils.lastIndexOf("", '0', 0)), 740839131 - TextUtils.indexOf("", '0', 0, 0),
                        1469034953 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        -7 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        (short) (-36 + ExpandableListView.getPackedPositionGroup(0L)), classNameOut = new Object[1]);
                // The decoded name is interned before lookup. A wrong name makes Class.forName or
                // getMethod throw, and that reaches the caller.
                Class type = Class.forName(((String) classNameOut[0]).intern());
                byte key = (byte) (43 - (android.os.Process.myPid() >> 22));
                int index = 740839173 - KeyEvent.normalizeMetaState(0);
                int first = 1469034956 - MotionEvent.axisFromString("");
                int length = -7 - TextUtils.indexOf("", "", 0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] methodNameOut;
                decode(key, index, first, length, (short) (95 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                        methodNameOut = new Object[1]);
                // The result is cast straight to byte[]. If the resolved method returns another
                // type, this throws ClassCastException.
                value = (byte[]) type.getMethod(((String) methodNameOut[0]).intern(), null).invoke(source, null);
            } catch (Throwable e) {
                // Unwraps the reflective wrapper so the caller sees the exception thrown by the
                // invoked method itself. When there is no cause, the original error is rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Color.blue(0);
            TextUtils.lastIndexOf("", '0', 0);
            View.combineMeasuredStates(0, 0);
            ExpandableListView.getPackedPositionType(0L);
            View.MeasureSpec.makeMeasureSpec(0, 0);
            // The array is stored as returned by the element. The array itself is not copied here.
            this.firstValue = value;
            BerTlv otherSource = this.tlv;
            byte[] otherValue;
            try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long uptimeMillis = SystemClock.uptimeMillis();
                byte key = (byte) (32 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                int index = 740839133 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                int first = 1469034954 + ImageFormat.getBitsPerPixel(0);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] classNameOut;
                decode(key, index, first, -6 + (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                        (short) (-36 + Color.blue(0)), classNameOut = new Object[1]);
                Class type = Class.forName(((String) classNameOut[0]).intern());
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Object[] methodNameOut;
                decode((byte) (73 + (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)),
                        740839194 - (ViewConfiguration.getPressedStateDuration() >> 16),
                        1469034957 - TextUtils.getOffsetBefore("", 0), -8 - android.os.Process.getGidForName(""),
                        (short) (22 + TextUtils.indexOf("", "", 0)), methodNameOut = new Object[1]);
                // Same scheme as the first value, with different decode arguments. Both values are
                // set before the constructor finishes, so the final fields are never left unset.
                otherValue = (byte[]) type.getMethod(((String) methodNameOut[0]).intern(), null).invoke(otherSource, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            TextUtils.indexOf("", "", 0);
            TypedValue.complexToFloat(0);
            TextUtils.getTrimmedLength("");
            ExpandableListView.getPackedPositionForChild(0, 0);
            android.os.Process.getGidForName("");
            this.secondValue = otherValue;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Calls a method on the element by reflection and returns its String result. Nothing is
     * cached, so every call repeats the lookup.
     */
    @NotNull
    public final String getText() {
        try {
            // Keeps the shared counters inside 0..127 by taking % 128.
            int firstStep = state + 123;
            counter = firstStep % 128;
            BerTlv source = tlv;
            int secondStep = counter + 105;
            state = secondStep % 128;
            switch (secondStep % 2 == 0 ? 0 : 1) {
                case 0:
                    {
                        int dummy = 2 / 3;
                        break;
                    }
                default:
                    {
                        int dummy = 2 % 2;
                        break;
                    }
            }
            int thirdStep = counter + 119;
            state = thirdStep % 128;
            String text;
            try {
                byte key = (byte) (31 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                Object[] classNameOut;
                decode(key, 740839133 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                        1469034953 + (ViewConfiguration.getLongPressTimeout() >> 16),
                        -8 - TextUtils.lastIndexOf("", '0', 0, 0),
                        (short) (-36 - (ViewConfiguration.getJumpTapTimeout() >> 16)), classNameOut = new Object[1]);
                Class type = Class.forName(((String) classNameOut[0]).intern());
                Object[] methodNameOut;
                decode((byte) (16777228 + Color.rgb(0, 0, 0)), 740839211 - TextUtils.indexOf("", "", 0, 0),
                        1469034970 + View.resolveSize(0, 0), -7 + (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (short) (97 - (ViewConfiguration.getDoubleTapTimeout() >> 16)), methodNameOut = new Object[1]);
                // A null return from the invoked method would pass through the cast, even though
                // the method is marked @NotNull.
                text = (String) type.getMethod(((String) methodNameOut[0]).intern(), null).invoke(source, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ViewConfiguration.getScrollBarSize();
            View.resolveSizeAndState(0, 0, 0);
            KeyEvent.getModifierMetaStateMask();
            ViewConfiguration.getLongPressTimeout();
            ViewConfiguration.getKeyRepeatTimeout();
            return text;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Resolves the element's Tag by reflection and returns it in Tag.toHexString form.
     */
    @NotNull
    public final String getTagHex() {
        try {
            int firstStep = counter + 47;
            state = firstStep % 128;
            BerTlv source = tlv;
            int secondStep = state + 53;
            counter = secondStep % 128;
            Tag tag;
            try {
                byte key = (byte) (32 + ImageFormat.getBitsPerPixel(0));
                int index = 740839132 - Color.green(0);
                int first = 1469034953 - KeyEvent.getDeadChar(0, 0);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] classNameOut;
                decode(key, index, first, -6 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                        (short) (-36 + (android.os.Process.myPid() >> 22)), classNameOut = new Object[1]);
                Class type = Class.forName(((String) classNameOut[0]).intern());
                Object[] methodNameOut;
                decode((byte) (-49 + View.resolveSize(0, 0)), 740839238 - Color.argb(0, 0, 0, 0),
                        1469034957 - (ViewConfiguration.getScrollDefaultDelay() >> 16), -7 - Color.blue(0),
                        (short) (117 - KeyEvent.keyCodeFromString("")), methodNameOut = new Object[1]);
                tag = (Tag) type.getMethod(((String) methodNameOut[0]).intern(), null).invoke(source, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A null Tag would make this line throw NullPointerException, which then goes through
            // sneakyThrow.
            String hex = tag.toHexString();
            ViewConfiguration.getTapTimeout();
            Color.green(0);
            ViewConfiguration.getMaximumFlingVelocity();
            ViewConfiguration.getScrollDefaultDelay();
            ViewConfiguration.getScrollBarSize();
            return hex;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this entry.
     */
    @NotNull
    public final byte[] getFirstValue() {
        int firstStep = state + 33;
        counter = firstStep % 128;
        byte[] value = firstValue;
        int secondStep = state + 21;
        counter = secondStep % 128;
        return value;
    }

    @NotNull
    public final byte[] getSecondValue() {
        int firstStep = counter + 35;
        state = firstStep % 128;
        byte[] value = secondValue;
        int secondStep = counter + 115;
        state = secondStep % 128;
        // The branch is chosen by the parity of counter + 115. The value returned is the same on
        // the path that returns normally.
        switch (secondStep % 2 == 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                try {
                    int dummy = 87 / 0;
                    return value;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    // Rebuilds a string from the encoded table and stores it in out[0].
    private static void decode(byte key, int index, int first, int length, short shift, Object[] out) {
        String result;
        synchronized (DecodeState.lock) {
            StringBuilder builder = new StringBuilder();
            int count;
            int fromTable;
            // A length equal to -lengthOffset marks a count stored in the table. The count is then
            // read from index + seedA, and the read cursor starts one slot later.
            if ((fromTable = (count = length + lengthOffset) == -1 ? 1 : 0) != 0) {
                if (bytesTable != null) {
                    count = (byte) (bytesTable[index + seedA] + lengthOffset);
                } else {
                    count = (short) (shortTable[index + seedA] + lengthOffset);
                }
            }
            // A count of zero or less leaves the builder empty, so out[0] receives an empty
            // string.
            if (count > 0) {
                DecodeState.cursor = index + count - 2 + seedA + (fromTable != 0 ? 1 : 0);
                byte xorKey = key;
                // The first char comes from first + keyC alone. Each later char adds (table byte +
                // shift) XOR key to the previous char, so one wrong byte changes every char after
                // it.
                DecodeState.currentChar = (char) (first + keyC);
                builder.append(DecodeState.currentChar);
                DecodeState.previousChar = DecodeState.currentChar;
                DecodeState.position = 1;
                while (DecodeState.position < count) {
                    if (bytesTable != null) {
                        // Reads the table backwards from the cursor. The index must stay inside
                        // the table, or this throws ArrayIndexOutOfBoundsException.
                        byte value = bytesTable[DecodeState.cursor--];
                        DecodeState.currentChar = (char) (DecodeState.previousChar + ((byte) (value + shift) ^ xorKey));
                    } else {
                        short value = shortTable[DecodeState.cursor--];
                        DecodeState.currentChar = (char) (DecodeState.previousChar + ((short) (value + shift) ^ xorKey));
                    }
                    builder.append(DecodeState.currentChar);
                    DecodeState.previousChar = DecodeState.currentChar;
                    DecodeState.position++;
                }
            }
            result = builder.toString();
        }
        out[0] = result;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
