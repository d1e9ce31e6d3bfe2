package com.sylatix.terminalsdk.objects;

/**
 * Layout of a byte string handled by {@link com.sylatix.terminalsdk.utility.TLVUtility}.
 */
public enum ContentType {
    /** A sequence of BER-TLV elements: tag, length, value. */
    TLV
}
