/*
 * Builds the Armada base URL provider for the dependency graph by reading an EnvironmentProvider
 * from its provider and passing it to ArmadaModule.provideBaseUrlProvider.
 */
package com.sdk.armada;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.environment.EnvironmentProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("com.stripe.jvmcore.dagger.Armada")
@DaggerGenerated
public final class BaseUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
  private final Provider<EnvironmentProvider> environmentProvider;

  private BaseUrlProviderFactory(Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CrpcClient.BaseUrlProvider get() {
    // The binding has no scope, so every call wraps the current EnvironmentProvider in a new
    // provider object, and a null from the module throws rather than being returned.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideBaseUrlProvider(environmentProvider.get()));
  }

  public static BaseUrlProviderFactory create(Provider<EnvironmentProvider> environmentProvider) {
    return new BaseUrlProviderFactory(environmentProvider);
  }
}
