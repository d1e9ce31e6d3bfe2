/*
 * Class-load initializer that sets a fixed hash and two counters, calls Android statics whose
 * results are discarded, and branches on the counters.
 */
package com.s.t;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.view.ViewConfiguration;

public final class SeedHolder {
    private static long hash;
    private static int stateIndex = 0;
    private static int stateOffset = 1;

    static void initHash() {
        hash = 1880437988831047677L;
    }

    static {
        stateIndex = 0;
        stateOffset = 1;
        initHash();
        Color.rgb(0, 0, 0);
        ViewConfiguration.getEdgeSlop();
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getScrollBarFadeDuration();
        // With stateOffset at 1, next is 2, so stateIndex becomes 2 and odd is false, which takes
        // the default branch.
        int next = stateOffset + 1;
        stateIndex = next % 128;
        boolean odd = next % 2 != 0;
        // The odd branch deliberately divides by zero.
        switch (odd ? 31 : 94) {
            case 31:
                int i = 60 / 0;
                break;
            default:
                break;
        }
    }
}
