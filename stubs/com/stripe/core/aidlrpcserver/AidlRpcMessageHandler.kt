// Stand-in for the outside AIDL RPC server library: only the members this project calls.
package com.stripe.core.aidlrpcserver

/** Serves the requests sent to one service and answers each with its response. */
interface AidlRpcMessageHandler {
    fun handleMessage(request: Any): Any
}
