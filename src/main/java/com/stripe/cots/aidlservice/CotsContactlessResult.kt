package com.stripe.cots.aidlservice

/** The outcome of one contactless read, with the card's EMV data when it proceeds online. */
data class CotsContactlessResult(
    val outcome: ContactlessOutcome,
    val emvBlob: String,
    val encryptedTrack2: String,
    val cryptogram: String,
) {
    enum class ContactlessOutcome { CANCELED, PROCEED_ONLINE }
}
