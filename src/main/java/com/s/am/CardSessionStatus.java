package com.s.am;

/**
 * Status of a CardSession; a session is ABORTED until its status is set.
 */
public enum CardSessionStatus {
    ABORTED
}
