// Stand-in for the maker's internal cRPC client library (outside code that can't be had): the
// base of the interceptors that run before and after a call.
package com.stripe.jvmcore.crpcclient

import com.squareup.wire.Message
import com.stripe.proto.net.rpc.base.RpcRequest
import okhttp3.Request

abstract class CustomCrpcInterceptor {
    abstract val name: String

    abstract fun <M : Message<M, *>> preCallAction(request: Request, rpcRequest: RpcRequest, m: M)

    abstract fun <M : Message<M, *>, RE : Message<RE, *>> postCallAction(
        request: Request,
        rpcRequest: RpcRequest,
        re: RE,
        crpcResponse: @JvmSuppressWildcards CrpcResponse<M>,
    )
}
