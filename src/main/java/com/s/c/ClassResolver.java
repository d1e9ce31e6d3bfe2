package com.s.c;

/**
 * Class lookup by hidden name. Left undecoded: it resolves nothing and returns null.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolveClass(int index, char key, int offset) {
        return null;
    }
}
