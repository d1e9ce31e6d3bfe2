// Stand-in for the maker's internal cRPC client library (outside code that can't be had): only the
// members this project calls. It posts each call over HTTP with okhttp, wrapped in an RpcRequest,
// and decodes the wire-encoded answer.
package com.stripe.jvmcore.crpcclient

import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.stripe.jvmcore.logwriter.LogWriter
import com.stripe.proto.net.rpc.base.RpcRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class CrpcClient private constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrlProvider: BaseUrlProvider,
    private val requestContextProvider: CrpcRequestContextProvider,
    private val logWriter: LogWriter,
) {
    /** Gives the server's base URL; read again for every call. */
    interface BaseUrlProvider {
        fun getBaseUrl(): String
    }

    /** Marks the source of the request context that the client's owner shares with the APIs. */
    interface CrpcRequestContextProvider

    class Builder(
        private val okHttpClient: OkHttpClient,
        private val baseUrlProvider: BaseUrlProvider,
        private val requestContextProvider: CrpcRequestContextProvider,
        private val logWriter: LogWriter,
    ) {
        fun build(): CrpcClient = CrpcClient(okHttpClient, baseUrlProvider, requestContextProvider, logWriter)
    }

    /**
     * Posts [request] to `<base url>/<service>/<method>` and decodes the answer with [responseAdapter].
     * HTTP 200 gives Success, another 4xx an ApplicationError, anything else an RpcError, as does a
     * call whose base URL can't be had or that gets no answer.
     */
    fun <Req : Message<Req, *>, Res : Message<Res, *>> blockingCall(
        service: String,
        method: String,
        request: Req,
        responseAdapter: ProtoAdapter<Res>,
    ): CrpcResponse<Res> {
        val rpcRequest = RpcRequest(service = service, method = method, content = request.encodeByteString())
        return try {
            val url = baseUrlProvider.getBaseUrl().trimEnd('/') + "/" + service + "/" + method
            val httpRequest = Request.Builder()
                .url(url)
                .post(rpcRequest.encode().toRequestBody(PROTOBUF))
                .build()
            okHttpClient.newCall(httpRequest).execute().use { response ->
                val body = response.body?.bytes() ?: ByteArray(0)
                logWriter.write("crpc $service/$method -> HTTP ${response.code}")
                when (response.code) {
                    200 -> CrpcResponse.Success(responseAdapter.decode(body))
                    in 400..499 -> CrpcResponse.ApplicationError(response.code, String(body))
                    else -> CrpcResponse.RpcError("HTTP ${response.code}", null)
                }
            }
        } catch (e: Exception) {
            logWriter.write("crpc $service/$method failed: $e")
            CrpcResponse.RpcError(e.toString(), e)
        }
    }

    private companion object {
        val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
