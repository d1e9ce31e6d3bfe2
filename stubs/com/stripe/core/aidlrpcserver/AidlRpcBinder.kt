// Stand-in for the outside AIDL RPC server library: only the members this project calls. Its binder
// serves the bound caller in this process instead of across processes.
package com.stripe.core.aidlrpcserver

import android.os.Binder

/** The binder that a bound caller gets: [call] hands a request for the named service to [server]. */
class AidlRpcBinder(private val server: (serviceName: String, request: Any) -> Any) : Binder() {
    fun call(serviceName: String, request: Any): Any = server(serviceName, request)
}
