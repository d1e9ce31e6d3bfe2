// Stand-in for the outside AIDL RPC server library: only the members this project calls.
package com.stripe.core.aidlrpcserver

/** Finds the message handler that serves the given service name. */
interface ServiceHandlerMapper {
    fun messageHandlerFromServiceName(serviceName: String): AidlRpcMessageHandler
}
