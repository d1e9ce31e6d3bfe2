package com.stripe.cots.common

/** Why a reader operation did not go through; NONE when it did. */
enum class CotsError(val message: String) {
    NONE(""),
    READER_NOT_FOUND("No reader has this serial"),
    NOT_CONNECTED("No reader is activated"),
    COLLECT_IN_PROGRESS("A payment method is already being collected"),
    COLLECT_NOT_IN_PROGRESS("No payment method is being collected"),
}
