package com.stripe.cots.aidlservice

/** The result that later reads give at once instead of waiting for a tap; null ends the faking. */
data class CotsSetFakedContactlessOutcomeRequest(val result: CotsContactlessResult?)
