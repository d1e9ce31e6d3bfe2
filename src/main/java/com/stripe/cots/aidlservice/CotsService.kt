package com.stripe.cots.aidlservice

/** The reader service as the RPC server calls it: one request to one named service. */
interface CotsService {
    fun call(serviceName: String, request: Any): Any
}
