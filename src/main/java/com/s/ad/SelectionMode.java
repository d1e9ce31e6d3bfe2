package com.s.ad;

/**
 * How EmvSelector picks one application out of a candidate list.
 */
public enum SelectionMode {
    /** The first candidate, the list being in priority order. */
    DEFAULT
}
