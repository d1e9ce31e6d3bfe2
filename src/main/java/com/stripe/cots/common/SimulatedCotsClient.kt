package com.stripe.cots.common

import com.stripe.cots.aidlservice.CotsContactlessResult
import kotlinx.coroutines.flow.MutableStateFlow

class SimulatedCotsClient {
    companion object {
        /** The result the simulated payment screen sets; null while no read has ended. */
        val result = MutableStateFlow<CotsContactlessResult?>(null)
    }
}
