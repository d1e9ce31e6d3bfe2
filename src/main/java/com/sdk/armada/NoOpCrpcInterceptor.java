/*
 * Fills the cRPC interceptor hooks with bodies that take no action, so adding it to a client
 * changes neither requests nor responses.
 */
package com.sdk.armada;

import com.squareup.wire.Message;
import com.stripe.jvmcore.crpcclient.CrpcResponse;
import com.stripe.jvmcore.crpcclient.CustomCrpcInterceptor;
import com.stripe.proto.net.rpc.base.RpcRequest;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * A cRPC interceptor with an empty name that does nothing before or after a call.
 */
public final class NoOpCrpcInterceptor extends CustomCrpcInterceptor {

    @NotNull
    @Override
    public String getName() {
        return "";
    }

    /**
     * Gets the HTTP request, the RPC envelope and the outgoing message before the call, and
     * ignores all three.
     */
    @Override
    public <M extends Message<M, ?>> void preCallAction(
        @NotNull Request request,
        @NotNull RpcRequest rpcRequest,
        @NotNull M m
    ) {

    }

    /**
     * Gets the response message and the wrapped cRPC response after the call, and ignores them
     * too.
     */
    @Override
    public <M extends Message<M, ?>, RE extends Message<RE, ?>> void postCallAction(
        @NotNull Request request,
        @NotNull RpcRequest rpcRequest,
        @NotNull RE re,
        @NotNull CrpcResponse<M> crpcResponse
    ) {

    }
}
