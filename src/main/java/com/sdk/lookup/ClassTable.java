package com.sdk.lookup;

/**
 * Looks classes up by hidden names. Left undecoded: it finds nothing, so its callers (the failure
 * reporting of SafetyNetAttestation.attest) are left without a result.
 */
public final class ClassTable {
    private ClassTable() {
    }

    public static Object resolve(int index, char flag, int key) {
        return null;
    }
}
