package com.stripe.cots.aidlservice

/** Asks which readers this device offers. */
class CotsDiscoverReaderRequest
