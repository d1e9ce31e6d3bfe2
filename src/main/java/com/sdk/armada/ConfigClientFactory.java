/*
 * Produces the ConfigClient binding by fetching the ArmadaApi and the request-context provider
 * from their providers and passing both to ArmadaModule.provideConfigClient.
 */
package com.sdk.armada;

import com.taldanex.service.ConfigClient;
import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.proto.api.armada.ArmadaApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Marks the binding as a singleton, so the component caches the ConfigClient this factory builds.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConfigClientFactory implements Factory<ConfigClient> {
  private final Provider<ArmadaApi> armadaApiProvider;

  private final Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider;

  private ConfigClientFactory(Provider<ArmadaApi> armadaApiProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider) {
    this.armadaApiProvider = armadaApiProvider;
    this.requestContextProvider = requestContextProvider;
  }

  @Override
  public ConfigClient get() {
    // The API is fetched first, so a failure while creating it ends the call before the
    // request-context provider is asked; a null ConfigClient from the module throws.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideConfigClient(armadaApiProvider.get(), requestContextProvider.get()));
  }

  /**
   * Takes the two providers in the same order as the module method's parameters and only reads
   * them when get runs.
   */
  public static ConfigClientFactory create(Provider<ArmadaApi> armadaApiProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider) {
    return new ConfigClientFactory(armadaApiProvider, requestContextProvider);
  }
}
