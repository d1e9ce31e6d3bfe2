package com.stripe.cots.aidlservice

import com.taldanex.service.CotsReader

/** The reader asked for; its error code tells whether it was activated. */
data class CotsActivateReaderResponse(val reader: CotsReader)
