package com.stripe.cots.aidlservice

import com.stripe.cots.common.CotsError

data class CotsCancelCollectPaymentMethodResponse(val error: CotsError)
