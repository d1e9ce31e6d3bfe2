package com.stripe.cots.aidlservice

import com.taldanex.service.CotsReader

data class CotsDiscoverReaderResponse(val readers: List<CotsReader>)
