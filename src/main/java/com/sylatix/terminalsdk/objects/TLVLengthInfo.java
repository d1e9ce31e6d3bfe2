/*
 * Records the length bytes of a TLV and works out from them how many content bytes to expect,
 * once, in the constructor. The constructor finds a helper class and two static methods by name at
 * run time through decoder. It passes the length bytes through the first method, turns that result
 * into an int with the second, and stores it. The getters then return the stored values. Any
 * failure in those steps is unwrapped to its cause and rethrown unchecked through sneakyThrow.
 */
package com.sylatix.terminalsdk.objects;

/**
 * Holds the length bytes of a TLV and the expected number of bytes derived from them.
 */
public final class TLVLengthInfo
{
    private byte[] lengthBytes;
    private int expectedNumberOfBytes;
    public static final byte[] encodedData = {};
    public static final int encodedLength;

    static
    {
        encodedLength = 67;
    }

    public TLVLengthInfo(byte[] lengthBytes)
    {
        try
        {
            this.lengthBytes = lengthBytes;
            // extraByte is 1 when more than one length byte is given, e.g. {0x81, 0x20}, and 0 for
            // a single byte such as {0x20}. It becomes the int argument of the first helper call.
            // A null lengthBytes throws NullPointerException here.
            int extraByte = this.lengthBytes.length > 1 ? 1 : 0;
            Object converted;
            try
            {
                // Argument order follows the reflected signature (byte[], int): the bytes go first
                // and the flag second.
                Object[] arguments = new Object[2];
                arguments[1] = extraByte;
                arguments[0] = lengthBytes;
                Object[] className;
                decoder((byte) encodedData[31], (byte) encodedData[5], (byte) -encodedData[29], className = new Object[1]);
                Class<?> helperClass = Class.forName((String) className[0]);
                Object[] methodName;
                decoder((byte) encodedData[33], (byte) -encodedData[51], (byte) encodedData[4], methodName = new Object[1]);
                converted = helperClass.getMethod((String) methodName[0], byte[].class, int.class).invoke(null, arguments);
            }
            catch (Throwable error)
            {
                // An InvocationTargetException wraps what the invoked method threw, so its cause
                // is rethrown in its place; a failure with no cause is rethrown as it is.
                Throwable cause = error.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw error;
            }
            int intValue;
            try
            {
                Object[] arguments = {converted};
                Object[] className;
                decoder((byte) encodedData[31], (byte) encodedData[5], (byte) -encodedData[29], className = new Object[1]);
                Class<?> helperClass = Class.forName((String) className[0]);
                byte key = (byte) encodedData[5];
                Object[] methodName;
                decoder(key, (byte) (key | 0x20), (byte) encodedData[5], methodName = new Object[1]);
                // The second helper takes the first call's result as its byte[] argument and must
                // return an Integer, which is unboxed into the expected byte count.
                intValue = (Integer) helperClass.getMethod((String) methodName[0], byte[].class).invoke(null, arguments);
            }
            catch (Throwable error)
            {
                Throwable cause = error.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw error;
            }
            this.expectedNumberOfBytes = intValue;
        }
        catch (Throwable thrown)
        {
            // sneakyThrow lets checked exceptions leave the constructor without a throws clause.
            throw sneakyThrow(thrown);
        }
    }
    public final byte[] getLengthBytes() { return lengthBytes; }

    public final int getExpectedNumberOfBytes() { return expectedNumberOfBytes; }

    @Override
    public final String toString()
    {
        return toIndentedString(0);
    }
    /**
     * indentLevel is ignored, so the result is always the default Object description.
     */
    public final String toIndentedString(int indentLevel) {
        return super.toString();
    }

    // Builds a hidden name from encodedData and stores it in out[0].
    private static void decoder(byte startKey, short lengthKey, byte offsetKey, Object[] out)
    {
        byte[] source = encodedData;
        int value = startKey + 98;
        // The output length is 46 minus lengthKey. Each next byte is the previous one plus the
        // next source byte minus 2, read from index 63 - offsetKey onward. For example, startKey 0
        // gives a first byte of 98, and a source byte of 5 then gives 101.
        int length = 46 - lengthKey;
        int index = 63 - offsetKey;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = -1;
        if (source == null)
        {
            index++;
            value = last + value - 2;
        }
        while (true)
        {
            position++;
            chars[position] = (byte) value;
            if (position == last)
            {
                // String(byte[], int) uses its int argument as the high byte of each char; with 0,
                // each byte maps to the char with the same low value.
                out[0] = new String(chars, 0);
                return;
            }
            int delta = source[index];
            index++;
            value = value + delta - 2;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
