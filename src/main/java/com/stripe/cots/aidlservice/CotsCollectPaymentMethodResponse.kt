package com.stripe.cots.aidlservice

import com.stripe.cots.common.CotsError

/** The read's result, or null with the error that kept the read from starting. */
data class CotsCollectPaymentMethodResponse(val result: CotsContactlessResult?, val error: CotsError)
