package com.stripe.cots.aidlservice

import com.stripe.cots.common.CotsError

data class CotsDisconnectReaderResponse(val error: CotsError)
