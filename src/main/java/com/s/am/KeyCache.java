package com.s.am;

import java.util.HashMap;

public final class KeyCache {

    // Rolling counters for the parity checks below; the alternate branches throw.
    private static int stateA = 0;
    private static int nextState = 1;
    /**
     * The instance is created lazily by getInstance and is shared from then on.
     */
    private static KeyCache instance = null;
    /**
     * The maps keys by name to raw key bytes.
     */
    private HashMap<String, byte[]> keys = new HashMap();

    private KeyCache() {
    }

    public static KeyCache getInstance() {
        int next = nextState + 51;
        stateA = next % 128;

        // Only the first call creates the cache; later calls return the same object.
        if (instance == null) {
            instance = new KeyCache();
        }

        KeyCache current = instance;
        int after = stateA + 15;
        nextState = after % 128;
        if (after % 2 != 0) {
            return current;
        } else {
            return current;
        }
    }

    /**
     * The live map is returned, not a copy, so callers' changes are seen by every user of the
     * cache.
     */
    public final HashMap<String, byte[]> getKeys() {
        int zero = 2 % 2;
        int next = stateA + 101;
        nextState = next % 128;

        HashMap<String, byte[]> current = this.keys;
        int after = stateA + 65;
        nextState = after % 128;
        if (after % 2 == 0) {
            Object[] none = null;
            zero = none.length;
        }

        return current;
    }

    static {
        int next = stateA + 115;
        nextState = next % 128;
        if (next % 2 == 0) {
            Object[] none = null;
            int size = none.length;
        }
    }
}
