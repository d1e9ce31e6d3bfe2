// Stand-in for the maker's internal EMV hardware library (outside code that can't be had): the
// payment applications the reader knows, by their registered application identifier (AID, hex).
package com.stripe.jvmcore.hardware.emv

enum class ApplicationId(val id: String) {
    VISA_CREDIT("A0000000031010"),
    VISA_ELECTRON("A0000000032010"),
    MASTERCARD_CREDIT("A0000000041010"),
    AMEX_CREDIT("A00000002501"),
}

/** The application whose AID is [aid] (hex, any case), or null for an unknown AID. */
fun getApplicationIdOrNull(aid: String): ApplicationId? =
    ApplicationId.values().firstOrNull { it.id.equals(aid, ignoreCase = true) }
