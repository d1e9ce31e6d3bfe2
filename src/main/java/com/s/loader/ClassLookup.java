package com.s.loader;

/**
 * Class lookup by hidden name. Left undecoded: it resolves nothing and returns null.
 */
public final class ClassLookup {
    private ClassLookup() {
    }

    public static Object find(int index, char key, int offset) {
        return null;
    }
}
