// Stand-in for the config (Armada) server, which can't be had: a small HTTP server on this
// machine's loopback address (ephemeral port) that answers the DownloadMobilePosConfig call with a
// MobileClientConfig it builds from its own settings. Point the client at it with the system
// property "armada.api.url" set to [baseUrl].
package com.stripe.proto.api.armada

import com.stripe.proto.model.config.ContactlessCombination
import com.stripe.proto.model.config.MobileClientConfig
import com.stripe.proto.model.config.ReaderFeatureFlags
import com.stripe.proto.net.rpc.base.RpcRequest
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.HttpUrl

class ArmadaConfigServer(
    private val contactlessEnabled: Boolean,
    private val terminalCodes: List<String>,
    private val certificates: List<String>,
) : Closeable {
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                try { handle(exchange) } finally { exchange.close() }
            }
        }

    /** The URL to give the client, e.g. as the system property "armada.api.url". */
    val baseUrl: String
        get() = HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress)
            .port(server.address.port).build().toString()

    fun start(): ArmadaConfigServer = apply { server.start() }

    override fun close() = server.stop(0)

    /** The configuration this server hands out, built from its settings. */
    fun buildConfig(): MobileClientConfig = MobileClientConfig(
        readerFeatureFlags = ReaderFeatureFlags(contactlessEnabled),
        contactlessCombinations = terminalCodes.map { ContactlessCombination(it) },
    )

    private fun handle(exchange: HttpExchange) {
        val path = "/${ArmadaApi.SERVICE}/${ArmadaApi.DOWNLOAD_MOBILE_POS_CONFIG}"
        if (exchange.requestMethod != "POST" || exchange.requestURI.path != path) {
            return reply(exchange, 404, "unknown call ${exchange.requestMethod} ${exchange.requestURI.path}".toByteArray())
        }
        val rpcRequest = try {
            RpcRequest.ADAPTER.decode(exchange.requestBody.readBytes()).also {
                DownloadMobilePosConfigRequest.ADAPTER.decode(it.content)
            }
        } catch (e: IOException) {
            return reply(exchange, 400, "malformed request: $e".toByteArray())
        }
        if (rpcRequest.service != ArmadaApi.SERVICE || rpcRequest.method != ArmadaApi.DOWNLOAD_MOBILE_POS_CONFIG) {
            return reply(exchange, 400, "envelope names ${rpcRequest.service}/${rpcRequest.method}".toByteArray())
        }
        reply(exchange, 200, DownloadMobilePosConfigResponse(buildConfig(), certificates).encode())
    }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", if (code == 200) "application/x-protobuf" else "text/plain")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
