package com.sdk.armada;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.environment.EnvironmentProvider;

/**
 * Supplies the Armada API URL of the current environment as the cRPC base URL.
 */
final class EnvironmentBaseUrlProvider implements CrpcClient.BaseUrlProvider {

    /**
     * Holds the source of the current environment; only its Armada API URL is used here.
     */
    private final EnvironmentProvider environmentProvider;

    public EnvironmentBaseUrlProvider(EnvironmentProvider environmentProvider) {
        this.environmentProvider = environmentProvider;
    }

    @Override
    public String getBaseUrl() {
        // The environment is read on every call, so a change of environment takes effect on the
        // next request without rebuilding the client.
        return environmentProvider.getEnvironment().getArmadaApiUrl();
    }
}
