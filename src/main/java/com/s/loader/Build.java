package com.s.loader;

/**
 * Class lookup by hidden name. Left undecoded: it resolves nothing and returns null.
 */
public final class Build {
    private Build() {
    }

    public static Object Build(int index, char key, int offset) {
        return null;
    }
}
