package com.s.ad;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.s.k.CipherState;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An error payload with an enum code and a message. The terminal info goes to EncodedPayload with
 * the flag false and a zero byte.
 */
public final class ErrorCode extends EncodedPayload {
    @NotNull
    private final Enum code;
    @NotNull
    private final String message;
    private static byte[] encodedBytes;
    public static final int limit;
    private static int[] intTable;
    private static int counter = 0;
    private static int state;

    static {
        state = 1;
        initIntTable();
        encodedBytes = new byte[]{117, 15, -38, -89, -5, -22, 32, -31, -21, -7, 11, -13, -5};
        limit = 166;
        int step = counter + 83;
        state = step % 128;
    }

    public ErrorCode(@NotNull Enum errorCode, @NotNull String errorMessage, @Nullable byte[] terminalInfo) {
        super(terminalInfo, false, (byte) 0);
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getJumpTapTimeout();
        this.code = errorCode;
        this.message = errorMessage;
    }

    @NotNull
    public final String getMessage() {
        int firstStep = state + 81;
        counter = firstStep % 128;
        String text = message;
        int secondStep = state + 87;
        counter = secondStep % 128;
        switch (secondStep % 2 != 0 ? 7 : 2) {
            case 7:
                try {
                    int length = ((Object[]) null).length;
                    return text;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return text;
        }
    }

    /**
     * Builds the message from the throwable. The reflective call can throw the checked exceptions
     * declared here.
     */
    public ErrorCode(@NotNull Enum errCode, @NotNull Throwable throwable, @Nullable byte[] terminalInfo) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        this(errCode, buildMessage(throwable), terminalInfo);
    }

    private static String buildMessage(@NotNull Throwable throwable) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        android.os.Process.myPid();
        String canonicalName = throwable.getClass().getCanonicalName();
        String detail;
        try {
            Class type = Throwable.class;
            Object[] nameOut;
            decodeBytes(nameOut = new Object[1]);
            // Calls a no-argument method on Throwable, chosen by the decoded name, and uses its
            // result as the detail text. A null result is appended as "null".
            detail = (String) type.getMethod((String) nameOut[0], null).invoke(throwable, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                // Rethrows the invoked method's own exception in place of the reflective wrapper.
                throw sneakyThrow(cause);
            }
            throw e;
        }
        StringBuilder builder = new StringBuilder(34).append(canonicalName);
        int[] encoded = {2027177343, -1955873541};
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] textOut;
        // The length argument is 3 - signum(max volume). This is 2 for any positive maximum
        // volume.
        decryptInts(encoded, 3 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), textOut = new Object[1]);
        // Message layout: canonical class name, then a decoded separator, then the detail text.
        return builder.append(((String) textOut[0]).intern()).append(detail).toString();
    }

    @Override
    @NotNull
    public final String toString() {
        Enum codeValue = code;
        String messageValue = message;
        // Layout: decoded prefix, code, separator, message, suffix, then the parent's toString.
        String base = super.toString();
        StringBuilder builder = new StringBuilder(69);
        int[] encoded = {1513340848, 35457760, 12043167, -1456663211, 1607431291, -1291081868, -1822744041, 1160922698,
                -919664119, -889621193};
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Object[] firstOut;
        decryptInts(encoded, 16 + (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), firstOut = new Object[1]);
        StringBuilder withCode = builder.append(((String) firstOut[0]).intern()).append(codeValue);
        Object[] secondOut;
        decryptInts(new int[]{2027177343, -1955873541}, 2 + Drawable.resolveOpacity(0, 0), secondOut = new Object[1]);
        StringBuilder withMessage = withCode.append(((String) secondOut[0]).intern()).append(messageValue);
        Object[] thirdOut;
        decryptInts(new int[]{-302985091, 437381776}, 2 + (ViewConfiguration.getFadingEdgeLength() >> 16), thirdOut = new Object[1]);
        String result = withMessage.append(((String) thirdOut[0]).intern()).append(base).toString();
        int step = counter + 55;
        state = step % 128;
        return result;
    }

    /**
     * A table of 18 ints: schedule[0..15] are used by the rounds, and 16 and 17 are the final
     * whitening words.
     */
    static void initIntTable() {
        // Key schedule placeholder
        intTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    // Rebuilds a ten-byte string from the encoded bytes and stores it in out[0].
    private static void decodeBytes(Object[] out) {
        int zero = 2 % 2;
        int step = counter + 37;
        state = step % 128;
        if (step % 2 == 0) {}
        int offset = 0;
        offset += 4;
        byte[] source = encodedBytes;
        int current = 103;
        int position = 0;
        byte[] buffer = new byte[10];
        int previous = 0;
        byte delta = 0;
        int emit;
        switch (source == null ? 10 : 46) {
            case 46:
                emit = 1;
                break;
            default:
                {
                    int nullStep = counter + 49;
                    state = nullStep % 128;
                    if (nullStep % 2 == 0) {}
                    previous = 9;
                    delta = 4;
                    emit = 0;
                    break;
                }
        }
        while (true) {
            if (emit != 0) {
                buffer[position] = (byte) current;
                if (position == 9) {
                    // Uses the deprecated String(byte[], int hibyte) constructor with hibyte 0, so
                    // each byte becomes one char.
                    String text = new String(buffer, 0);
                    int endStep = state + 3;
                    counter = endStep % 128;
                    switch (endStep % 2 != 0 ? 58 : 40) {
                        case 40:
                            out[0] = text;
                            return;
                        default:
                            try {
                                int length = ((Object[]) null).length;
                                out[0] = text;
                                return;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
                position++;
                previous = current;
                delta = source[offset];
                emit = 0;
                continue;
            }
            current = previous - delta - 7;
            offset++;
            emit = 1;
        }
    }

    // Decrypts the packed ints with the key schedule and stores the first chars in out[0].
    private static void decryptInts(int[] encoded, int length, Object[] out) {
        String text;
        // CipherState holds the halves and round index as shared statics, so the whole run must
        // stay under CipherState.lock.
        synchronized (CipherState.lock) {
            char[] block = new char[4];
            char[] chars = new char[encoded.length << 1];
            // Works on a clone, so the key expansion never changes intTable itself.
            int[] schedule = (int[]) intTable.clone();
            CipherState.roundIndex = 0;
            while (CipherState.roundIndex < encoded.length) {
                block[0] = (char) (encoded[CipherState.roundIndex] >> 16);
                block[1] = (char) encoded[CipherState.roundIndex];
                block[2] = (char) (encoded[CipherState.roundIndex + 1] >> 16);
                block[3] = (char) encoded[CipherState.roundIndex + 1];
                CipherState.left = (block[0] << 16) + block[1];
                CipherState.right = (block[2] << 16) + block[3];
                CipherState.expandKey(schedule);
                for (int round = 0; round < 16; round++) {
                    // Sixteen Feistel rounds, each XORing the left half with one schedule word.
                    // The last swap is undone after the loop, before whitening.
                    CipherState.right = CipherState.feistelRound(CipherState.left ^= schedule[round]) ^ CipherState.right;
                    int swap = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = swap;
                }
                int held = CipherState.left;
                CipherState.left = CipherState.right;
                CipherState.right = held;
                CipherState.right = held ^ schedule[16];
                CipherState.left ^= schedule[17];
                int[] halves = {CipherState.left, CipherState.right};
                block[0] = (char) (CipherState.left >>> 16);
                block[1] = (char) CipherState.left;
                block[2] = (char) (CipherState.right >>> 16);
                block[3] = (char) CipherState.right;
                CipherState.expandKey(schedule);
                chars[CipherState.roundIndex << 1] = block[0];
                chars[(CipherState.roundIndex << 1) + 1] = block[1];
                chars[(CipherState.roundIndex << 1) + 2] = block[2];
                chars[(CipherState.roundIndex << 1) + 3] = block[3];
                // Steps by 2 because each pass uses two ints and writes four chars.
                CipherState.roundIndex += 2;
            }
            text = new String(chars, 0, length);
        }
        out[0] = text;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
