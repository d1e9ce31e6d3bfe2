package com.s.r;

/**
 * Something that reacts to a click passed on by TargetClickListener.
 */
public interface ClickTarget {
    void onTargetClick();

    static void handleClick(ClickTarget owner) {
        owner.onTargetClick();
    }
}
