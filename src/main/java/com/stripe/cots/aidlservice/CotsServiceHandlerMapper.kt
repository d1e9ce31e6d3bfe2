/*
 * Maps an AIDL RPC service name to its message handler. Only "COTS_SERVICE" is recognised, and it
 * resolves to the single injected CotsServiceHandler.
 */
package com.stripe.cots.aidlservice

import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.core.aidlrpcserver.AidlRpcMessageHandler
import com.stripe.core.aidlrpcserver.ServiceHandlerMapper

class CotsServiceHandlerMapper(private val cotsServiceHandler: CotsServiceHandler) : ServiceHandlerMapper {

    override fun messageHandlerFromServiceName(serviceName: String): AidlRpcMessageHandler {
        return when (serviceName) {
            "COTS_SERVICE" -> cotsServiceHandler
            else -> {
                // The match is exact, so any other name, including a change of case, fails the
                // request with an exception instead of returning a handler.
                throw AidlRequestException("Encountered unknown cots service [$serviceName]")
            }
        }
    }
}
