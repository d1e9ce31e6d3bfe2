/*
 * Wraps one immutable int. equals and hashCode depend only on that int. toString places the int
 * between two strings that decryptString rebuilds from a static byte table, passing in parameters
 * derived from platform calls. Each method also steps the static fields counter and indexB modulo
 * 128. These fields are shared by all instances and are updated outside any lock.
 */
package com.s.r;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.s.k.ByteDecodeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntHolder {
    private final int value;

    /**
     * Added to the seed argument of decryptString to get the table position where a string's data
     * begins.
     */
    private static int baseIndex = -87717656;

    /**
     * Added to the length argument. A sum of -1 means the length is stored in the table.
     */
    private static int offset = 117;
    /**
     * Added to the base argument to form the first character. Only the low 16 bits of the sum
     * survive the char cast.
     */
    private static int keyC = 293225202;

    /**
     * decryptString reads this table when it is non-null and falls back to shorts otherwise. It is
     * assigned once in the static initializer, before any method can run.
     */
    private static byte[] bytes;

    private static short[] shorts;

    /**
     * Each call sets the other field to its own value plus a constant, reduced modulo 128. The
     * values stay in 0..127.
     */
    private static int counter = 0;
    private static int indexB = 1;

    public IntHolder(int x) {
        this.value = x;
    }

    /**
     * Returns value after advancing indexB from counter.
     */
    public final int getValue() {
        int next = counter + 85;
        indexB = next % 128;
        int result;
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                result = value;
                try {
                    int quotient = 41 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                result = value;
                break;
        }
        return result;
    }

    static {
        bytes = new byte[]{
                97,
                -94,
                -80,
                90,
                -88,
                -92,
                94,
                83,
                -81,
                -72,
                123,
                -72,
                93,
                -87,
                -98,
                104,
                86,
                -72,
                74,
                -122,
                66,
                92,
                -87,
                -65,
                123,
                94,
                -88,
                93,
                -88,
                -84,
                -76,
                0,
                0
        };
    }

    @Override
    @NotNull
    public final String toString() {
        // 44 is only the initial capacity, and the builder grows as needed.
        StringBuilder sb = new StringBuilder(44);
        // Color.red(0) is 0, so pad here is -92.
        byte pad = (byte) (-92 + Color.red(0));
        int seed = 87717657 + TextUtils.lastIndexOf("", '0');
        int base = -293225124 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int len = -85 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        // PointF.length(0, 0) is 0.0, so the step passed below is (short) (-1 - 0) = -1.
        float length = PointF.length(0.0F, 0.0F);
        Object[] firstPart;
        // decryptString returns its string through the one-element array.
        decryptString(pad, seed, base, len, (short) (-1 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)),
                firstPart = new Object[1]);
        // Interning makes equal decoded strings share a single instance. The result reads first
        // part, then value in decimal, then second part.
        StringBuilder sb2 = sb.append(((String) firstPart[0]).intern()).append(value);
        Object[] secondPart;
        decryptString((byte) (-61 + Drawable.resolveOpacity(0, 0)), 87717687 - TextUtils.indexOf("", "", 0),
                -293225160 + ExpandableListView.getPackedPositionChild(0L),
                -116 + (ViewConfiguration.getFadingEdgeLength() >> 16),
                (short) (-107 - View.resolveSizeAndState(0, 0, 0)), secondPart = new Object[1]);
        String l = sb2.append(((String) secondPart[0]).intern()).toString();
        // indexB is read before counter is reassigned.
        int next = indexB + 65;
        counter = next % 128;
        return l;
    }

    @Override
    public final int hashCode() {
        int next = indexB + 9;
        counter = next % 128;
        int hashCode;
        switch (next % 2 != 0 ? 10 : 6) {
            case 10:
                // Integer.hashCode returns value itself, which keeps it consistent with equals
                // comparing values.
                hashCode = Integer.hashCode(value);
                try {
                    ((IntHolder) null).baseHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                hashCode = Integer.hashCode(value);
                break;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        int next = indexB + 25;
        counter = next % 128;
        switch (this == o ? 1 : 0) {
            case 1:
                {
                    int step = counter + 109;
                    indexB = step % 128;
                    if (step % 2 == 0) {
                        return false;
                    }
                    return true;
                }
            default:
                // Any object that is not an IntHolder, including null, gives false.
                switch (!(o instanceof IntHolder) ? 66 : 23) {
                    case 66:
                        {
                            int step = counter + 89;
                            indexB = step % 128;
                            switch (step % 2 == 0 ? 1 : 0) {
                                case 1:
                                    try {
                                        int quotient = 23 / 0;
                                        return false;
                                    } catch (Throwable e) {
                                        throw e;
                                    }
                                default:
                                    return false;
                            }
                        }
                    default:
                        {
                            IntHolder other = (IntHolder) o;
                            // Two distinct instances are equal exactly when their value fields
                            // match.
                            switch (value != other.value ? 0 : 1) {
                                case 0:
                                    return false;
                                default:
                                    return true;
                            }
                        }
                }
        }
    }

    // Decodes a string from the byte table and stores it in out[0].
    private static void decryptString(byte bytePad, int seedVal, int baseVal, int length, short stepVal, Object[] out) {
        byte pad = bytePad;
        int seed = seedVal;
        int base = baseVal;
        int len = length;
        short step = stepVal;

        String result;
        // The whole decode runs under ByteDecodeState.LOCK because the cursor and characters are
        // static and shared by every caller.
        synchronized (ByteDecodeState.LOCK) {
            StringBuilder stringBuilder2 = new StringBuilder();
            // For example, a length argument of -118 gives -118 + 117 = -1, so the length is taken
            // from the table.
            int count = len + offset;
            boolean fromTable = count == -1;
            // a length of -1 means the real length is read from the table
            if (fromTable) {
                if (bytes != null) {
                    // The stored length is also shifted by offset and cast back to byte or short,
                    // so it wraps within that type.
                    count = (byte) (bytes[seed + baseIndex] + offset);
                } else {
                    count = (short) (shorts[seed + baseIndex] + offset);
                }
            }
            // A count of zero or less produces an empty string.
            if (count > 0) {
                // Reading walks the table backwards from the run's last entry. With s = seed +
                // baseIndex and count c, entries s + c - 2 down to s are read, which is c - 1
                // entries. When the length came from the table, it is shifted one up to skip that
                // entry.
                ByteDecodeState.index = seed + count - 2 + baseIndex + (fromTable ? 1 : 0);
                // The first character comes from the arguments, not the table, so only count - 1
                // table entries are consumed.
                ByteDecodeState.current = (char) (base + keyC);
                stringBuilder2.append(ByteDecodeState.current);
                ByteDecodeState.previous = ByteDecodeState.current;
                ByteDecodeState.position = 1;
                while (ByteDecodeState.position < count) {
                    if (bytes != null) {
                        byte byte0 = bytes[ByteDecodeState.index--];
                        // Each character is the previous one plus ((entry + step) as a byte, XOR
                        // pad), wrapped into 16 bits. For example, previous 65, entry + step = 3
                        // and pad 0 give 68.
                        ByteDecodeState.current = (char) (ByteDecodeState.previous + ((byte) (byte0 + step) ^ pad));
                    } else {
                        short short0 = shorts[ByteDecodeState.index--];
                        ByteDecodeState.current = (char) (ByteDecodeState.previous + ((short) (short0 + step) ^ pad));
                    }
                    stringBuilder2.append(ByteDecodeState.current);
                    ByteDecodeState.previous = ByteDecodeState.current;
                    ByteDecodeState.position++;
                }
            }
            result = stringBuilder2.toString();
        }
        // The result is published after the lock is released, since only the local string is
        // touched here.
        out[0] = result;
    }

    private int baseHashCode() {
        // Returns the Object identity hash, not the value-based one.
        return super.hashCode();
    }
}
