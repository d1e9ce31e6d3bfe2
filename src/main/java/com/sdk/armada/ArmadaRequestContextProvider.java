package com.sdk.armada;

import com.stripe.jvmcore.crpcclient.CrpcClient;

/**
 * The one request context provider that the Armada bindings share (singleton scope).
 */
public final class ArmadaRequestContextProvider implements CrpcClient.CrpcRequestContextProvider {
    public static final ArmadaRequestContextProvider INSTANCE = new ArmadaRequestContextProvider();

    private ArmadaRequestContextProvider() {
    }
}
