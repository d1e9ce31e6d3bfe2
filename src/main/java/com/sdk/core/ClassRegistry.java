package com.sdk.core;

/**
 * Looks classes up by hidden names. Left undecoded: it finds nothing, so every caller (the REST
 * base URL of RestBaseUrlProvider.getBaseUrl) is left without a result.
 */
public final class ClassRegistry {
    private ClassRegistry() {
    }

    public static Object resolve(int index, char flag, int key) {
        return null;
    }
}
