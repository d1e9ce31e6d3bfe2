package com.s.am;

// created by the payment helper
/**
 * Status of a CardSession; a session is ABORTED until its status is set.
 */
public enum TagRegistry {
    ABORTED
}
