/*
 * Supplies ArmadaApi instances to the dependency graph. It takes a CrpcClient from its provider
 * and hands it to ArmadaModule.provideArmadaApi; create is the only way to build the factory,
 * since the constructor is private.
 */
package com.sdk.armada;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.proto.api.armada.ArmadaApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.stripe.jvmcore.dagger.Armada")
@DaggerGenerated
public final class ArmadaApiFactory implements Factory<ArmadaApi> {
  private final Provider<CrpcClient> crpcClientProvider;

  private ArmadaApiFactory(Provider<CrpcClient> crpcClientProvider) {
    this.crpcClientProvider = crpcClientProvider;
  }

  @Override
  public ArmadaApi get() {
    // Each call asks the module for a new API object, and a null result makes
    // checkNotNullFromProvides throw instead of returning it.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideArmadaApi(crpcClientProvider.get()));
  }

  public static ArmadaApiFactory create(Provider<CrpcClient> crpcClientProvider) {
    return new ArmadaApiFactory(crpcClientProvider);
  }
}
