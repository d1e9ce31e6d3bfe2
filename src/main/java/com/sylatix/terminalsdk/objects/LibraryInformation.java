/*
 * Builds a multi-line text report of the SDK's version, build and capabilities, taking part of its
 * content from the configuration held by TerminalSdk. getInstance creates the single shared object
 * and captures that configuration once. refreshLibraryInformation then copies the reader profile
 * and the active card channel from the configuration into instance fields, which default to
 * "None". toString assembles the report through buildSupportedFunctionality, which calls
 * buildKernelSuffix. Each of these queries the configuration with reflective calls on classes
 * returned by ReflectionBridge, and any throwable leaves through rethrowUnchecked without being
 * wrapped.
 */
package com.sylatix.terminalsdk.objects;

import com.sylatix.terminalsdk.ConfigurationInterface;
import com.sylatix.terminalsdk.TerminalSdk;
import com.sylatix.terminalsdk.internal.ReflectionBridge;

public final class LibraryInformation
{
    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private LibraryInformation()
    {
    }

    /**
     * Creates the object on the first call and at that moment stores TerminalSdk's configuration
     * in the static field that every other method reads. Later calls return the same object and do
     * not fetch the configuration again, so TerminalSdk must already hold the right configuration
     * when this first runs.
     */
    public static LibraryInformation getInstance()
    {
        if (instance == null) {
            instance = new LibraryInformation();
            configuration = TerminalSdk.getInstance().getConfiguration();
        }
        return instance;
    }

    /**
     * Copies the reader profile and the active card channel from the stored configuration into
     * readerProfile and activeChannel, so that a later toString shows them. Each falls back to
     * "None" when the object it is read from is null, which also clears a value left by an earlier
     * refresh. Checked exceptions from the reflective calls reach the caller unwrapped even though
     * none are declared here.
     */
    public final void refreshLibraryInformation()
    {
        try {
            Object profileSource;
            try {
                // Reflectively invokes a no-argument method, on a class supplied by
                // ReflectionBridge, against the configuration to get the object the profile is
                // read from.
                profileSource = ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", null).invoke(configuration, null);
            } catch (Throwable e) {
                // On failure, a method named by decodeLabel is looked up on Throwable and invoked
                // on the caught exception. A non-null result is thrown in its place, otherwise the
                // original is rethrown. If that lookup itself fails, the lookup failure's cause is
                // thrown, or the lookup failure when it has no cause.
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Only a non-null source is fetched again and asked for the profile; a null source
            // takes the else branch.
            if (profileSource != null) {
                Object profileSource1;
                try {
                    profileSource1 = ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", null).invoke(configuration, null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        Class throwableClass = Throwable.class;
                        Object[] label;
                        decodeLabel(label = new Object[1]);
                        cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String profile;
                try {
                    // A no-argument method on a second ReflectionBridge class returns the profile
                    // as a String; a non-String result would fail the cast with
                    // ClassCastException.
                    profile = (String) ((Class) ReflectionBridge.resolve(38, 8403, '\u34a7')).getMethod("", null).invoke(profileSource1, null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        Class throwableClass = Throwable.class;
                        Object[] label;
                        decodeLabel(label = new Object[1]);
                        cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                readerProfile = profile;
            } else {
                readerProfile = "None";
            }

            // The channel follows the same pattern as the profile: a null source sets "None",
            // otherwise a String is read from it.
            Object channelSource;
            try {
                channelSource = ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", null).invoke(configuration, null);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (channelSource != null) {
                Object channelSource1;
                try {
                    channelSource1 = ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", null).invoke(configuration, null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        Class throwableClass = Throwable.class;
                        Object[] label;
                        decodeLabel(label = new Object[1]);
                        cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                    } catch (Throwable e2) {
                        Throwable inner = e2.getCause();
                        if (inner != null) {
                            throw inner;
                        }
                        throw e2;
                    }
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String channel;
                try {
                    // class and method names are decoded at runtime
                    Object[] className;
                    // decodeText fills className[0] from keyData, and Class.forName loads that
                    // name, so it must resolve on the class path or ClassNotFoundException is
                    // raised and rethrown.
                    decodeText((byte) keyData[47], (byte) keyData[56], (byte) keyData[47], className = new Object[1]);
                    Class channelClass = Class.forName((String) className[0]);
                    Object[] methodName;
                    decodeText((byte) keyData[56], (byte) keyData[47], (byte) keyData[56], methodName = new Object[1]);
                    channel = (String) channelClass.getMethod((String) methodName[0], null).invoke(channelSource1, null);
                } catch (Throwable e) {
                    // Unlike the other calls, this failure is unwrapped directly with getCause, so
                    // an InvocationTargetException surfaces as the exception thrown by the invoked
                    // method.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                activeChannel = channel;
                // Returning here skips the "None" assignment below, which runs only for a null
                // channel source.
                return;
            }
            activeChannel = "None";
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns; writing throw only tells the compiler that this path
            // ends.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Builds the indented capability list used by toString. The Contactless section is always
     * present, with the C2 kernel line extended by buildKernelSuffix. The Contact section, with
     * the EMV version, and the Magstripe section, with the M/Chip QR version, are added only when
     * the configuration answers true to a reflective query.
     */
    private String buildSupportedFunctionality()
    {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("\n    Contactless");
            builder.append("\n        Reader Version    : ").append(this.readerVersion);
            builder.append("\n        C2 Kernel Version : ").append(this.c2KernelVersion).append(this.buildKernelSuffix());
            // A static field value read from a ReflectionBridge class becomes the single argument
            // of the configuration query. The Boolean answer is auto-unboxed, so a null answer
            // raises NullPointerException.
            Object contactOption = ((Class) ReflectionBridge.resolve(38, 6983, '\0')).getField("").get(null);
            boolean contactSupported;
            try {
                Object[] args = {contactOption};
                contactSupported = (Boolean) ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", (Class) ReflectionBridge.resolve(38, 6983, '\0'))
                        .invoke(configuration, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Example: with contact true and magstripe false, the list is the Contactless lines
            // followed by "Contact" and "EMV Version : 4.3", with no Magstripe lines.
            if (contactSupported) {
                builder.append("\n    Contact");
                builder.append("\n        EMV Version       : ").append(this.emvVersion);
            }
            Object magstripeOption = ((Class) ReflectionBridge.resolve(38, 6983, '\0')).getField("").get(null);
            boolean magstripeSupported;
            try {
                Object[] args = {magstripeOption};
                magstripeSupported = (Boolean) ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", (Class) ReflectionBridge.resolve(38, 6983, '\0'))
                        .invoke(configuration, args);
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (magstripeSupported) {
                builder.append("\n    Magstripe");
                builder.append("\n    M/Chip QR Version     : ").append(this.mChipQrVersion);
            }
            return builder.toString();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Produces extra bulletin numbers for the C2 kernel line: ", 238" when the first configuration
     * check answers true and ", 239" when the second does, always in that order. For example, both
     * true gives "2.8 - Bulletins : 237, 238, 239", and both false leaves "2.8 - Bulletins : 237".
     */
    private String buildKernelSuffix() {
        try {
            StringBuilder builder = new StringBuilder();
            Object option = ((Class) ReflectionBridge.resolve(38, 6983, '\0')).getField("").get(null);
            String suffix;
            try {
                Object[] args = {option};
                suffix = ((Boolean) ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", (Class) ReflectionBridge.resolve(38, 6983, '\0'))
                        .invoke(configuration, args)).booleanValue() ? ", 238" : "";
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            builder.append(suffix);
            Object option1 = ((Class) ReflectionBridge.resolve(38, 6983, '\0')).getField("").get(null);
            String suffix1;
            try {
                Object[] args = {option1};
                suffix1 = ((Boolean) ((Class) ReflectionBridge.resolve(38, 7211, '\ubc28')).getMethod("", (Class) ReflectionBridge.resolve(38, 6983, '\0'))
                        .invoke(configuration, args)).booleanValue() ? ", 239" : "";
            } catch (Throwable e) {
                Throwable cause;
                try {
                    Class throwableClass = Throwable.class;
                    Object[] label;
                    decodeLabel(label = new Object[1]);
                    cause = (Throwable) throwableClass.getMethod((String) label[0], null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable inner = e2.getCause();
                    if (inner != null) {
                        throw inner;
                    }
                    throw e2;
                }
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            builder.append(suffix1);
            return builder.toString();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Assembles the report line by line. readerProfile and activeChannel read "None" until
     * refreshLibraryInformation finds values. Each call queries the configuration again through
     * buildSupportedFunctionality, so the capability list reflects the configuration at the time
     * of the call.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("\nTerminal SDK Version: ");
        builder.append(this.sdkVersion);
        builder.append("\n");
        builder.append("Build Info: ");
        builder.append(this.buildInfo);
        builder.append("\n");
        builder.append("Supported functionality: ");
        builder.append(this.buildSupportedFunctionality());
        builder.append("\n");
        builder.append("Reader Profile in use: ");
        builder.append(this.readerProfile);
        builder.append("\n");
        builder.append("Active Card Communication Channel: ");
        builder.append(this.activeChannel);
        builder.append("\n");

        return builder.toString();
    }

    /**
     * These version and build strings are fixed; only readerProfile and activeChannel change, and
     * only through refreshLibraryInformation.
     */
    private final String sdkVersion = "2.0.3";
    private final String buildInfo = "3087a1c6- Release";
    private final String readerVersion = "3.1.3";
    private final String c2KernelVersion = "2.8 - Bulletins : 237";
    private final String emvVersion = "4.3";
    private final String mChipQrVersion = "1.0";
    private String readerProfile = "None";
    private String activeChannel = "None";
    /**
     * Both statics are assigned together in getInstance. Because the constructor is private, any
     * instance comes from there, so configuration is already set when an instance method runs.
     */
    private static LibraryInformation instance;
    private static ConfigurationInterface configuration;

    private static byte[] labelData;
    public static final int Build;
    public static byte[] keyData;
    public static int keySeed;

    static {
        // initKeyData runs first in class initialisation, so keyData and keySeed are set before
        // any instance method can call decodeText.
        initKeyData();
        labelData = new byte[] {};
        Build = 223;
    }

    static void initKeyData() {
        keyData = new byte[] {};
        keySeed = 185;
    }

    /**
     * Writes an 8-character string into result[0]. The first byte is 103, and each later byte is
     * the previous byte minus the next labelData byte minus 9, reading labelData at indices 4
     * through 10; for example, a previous byte of 103 and a step of 5 give 89. new String(bytes,
     * 0) turns each byte into the char with the same low eight bits and a zero high byte.
     */
    private static void decodeLabel(Object[] anObjectArray) {
        Object[] result = anObjectArray;
        int index = 0;
        int value = 0;
        value += 103;
        byte[] data = labelData;
        int position = 3;
        byte[] decoded = new byte[8];
        int previous = 0;
        byte step = 0;
        int emit;
        if (data == null) {
            previous = 7;
            step = 3;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                position++;
                decoded[index] = (byte) value;
                if (index == 7) {
                    result[0] = new String(decoded, 0);
                    return;
                }
                previous = value;
                index++;
                step = data[position];
                emit = 0;
                continue;
            }
            value = previous - step - 9;
            emit = 1;
        }
    }

    /**
     * Writes a string of 62 - 48*n1 characters into result[0]. It starts with the byte 4*b1 + 99,
     * and each later byte is the previous byte minus keyData[position], where position starts at
     * 64 - 61*s1 and the first read is one past that. For example, n1 = 1 gives 14 characters, and
     * s1 = 1 makes the first read at index 4. Each int value is truncated to its low byte when
     * stored.
     */
    private static void decodeText(byte b1, short s1, int n1, Object[] anObjectArray) {
        Object[] result = anObjectArray;
        int value = 4 * b1;
        value += 99;
        int length = 62 - 48 * n1;
        byte[] data = keyData;
        int position = 64 - 61 * s1;
        int index = -1;
        byte[] decoded = new byte[length];
        length--;
        int previous = 0;
        int step = 0;
        int emit;
        if (data == null) {
            previous = position;
            step = length;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                index++;
                decoded[index] = (byte) value;
                position++;
                if (index == length) {
                    result[0] = new String(decoded, 0);
                    return;
                }
                previous = value;
                step = data[position];
                emit = 0;
                continue;
            }
            value = previous + -step;
            emit = 1;
        }
    }

    /**
     * Because T is erased, the cast is not checked at run time, so the throwable leaves unchanged
     * even when it is a checked exception, without being declared or wrapped. The declared
     * RuntimeException return type lets callers write throw rethrowUnchecked(x) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
