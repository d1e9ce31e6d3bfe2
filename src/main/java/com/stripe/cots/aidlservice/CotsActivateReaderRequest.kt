package com.stripe.cots.aidlservice

/** Connects the reader with the given serial, as discovery gave it. */
data class CotsActivateReaderRequest(val serial: String)
