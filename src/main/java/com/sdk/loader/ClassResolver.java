package com.sdk.loader;

/**
 * Looks classes up by hidden (encoded) names. Left undecoded: it finds nothing and returns null.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int length, char key, int offset) {
        return null;
    }
}
