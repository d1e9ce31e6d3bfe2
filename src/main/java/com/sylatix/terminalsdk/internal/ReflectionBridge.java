package com.sylatix.terminalsdk.internal;

/**
 * Looks classes up by the hidden ids the library code passes. The names behind the ids are not
 * part of this source, so every lookup finds nothing and returns null.
 */
public final class ReflectionBridge {
    private ReflectionBridge() {
    }

    public static Object invokeIntIntChar(int group, int id, char key) {
        return null;
    }

    public static Object resolve(int group, int id, char key) {
        return null;
    }

    public static Object resolveClass(int group, int id, char key) {
        return null;
    }
}
