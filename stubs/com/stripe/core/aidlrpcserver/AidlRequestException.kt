// Stand-in for the outside AIDL RPC server library: only the members this project calls.
package com.stripe.core.aidlrpcserver

/** A request that no service or handler can serve. */
class AidlRequestException(message: String) : RuntimeException(message)
