// Stand-in for the maker's internal cRPC client library (outside code that can't be had): the
// outcome of one call.
package com.stripe.jvmcore.crpcclient

sealed class CrpcResponse<out M> {
    /** The server answered the call with [response]. */
    data class Success<M>(val response: M) : CrpcResponse<M>()

    /** The server refused the call; [code] is its HTTP status. */
    data class ApplicationError(val code: Int, val message: String) : CrpcResponse<Nothing>()

    /** The call did not get an answer (connection, transport or server failure). */
    data class RpcError(val message: String, val cause: Throwable?) : CrpcResponse<Nothing>()
}
