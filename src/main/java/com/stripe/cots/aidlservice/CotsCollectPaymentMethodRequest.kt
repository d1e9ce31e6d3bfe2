package com.stripe.cots.aidlservice

/** Reads one contactless card through the simulated payment screen. */
class CotsCollectPaymentMethodRequest
