/*
 * Supplies the Armada-qualified CrpcClient. It collects an OkHttpClient, a base URL provider, a
 * request-context provider and a log writer from their providers and passes them to
 * ArmadaModule.provideClient, which builds the client.
 */
package com.sdk.armada;

import com.stripe.jvmcore.crpcclient.CrpcClient;
import com.stripe.jvmcore.logwriter.LogWriter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata("com.stripe.jvmcore.dagger.Armada")
@DaggerGenerated
public final class CrpcClientFactory implements Factory<CrpcClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CrpcClient.BaseUrlProvider> baseUrlProvider;

  private final Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider;

  private final Provider<LogWriter> logWriterProvider;

  private CrpcClientFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<CrpcClient.BaseUrlProvider> baseUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider,
      Provider<LogWriter> logWriterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.requestContextProvider = requestContextProvider;
    this.logWriterProvider = logWriterProvider;
  }

  @Override
  public CrpcClient get() {
    // No scope is declared here, so each call builds a new client. The four providers are read in
    // parameter order, and a null client throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideClient(okHttpClientProvider.get(), baseUrlProvider.get(), requestContextProvider.get(), logWriterProvider.get()));
  }

  /**
   * The four providers must be given in the order the module method takes its arguments; each is
   * kept and read only when get runs.
   */
  public static CrpcClientFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<CrpcClient.BaseUrlProvider> baseUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> requestContextProvider,
      Provider<LogWriter> logWriterProvider) {
    return new CrpcClientFactory(okHttpClientProvider, baseUrlProvider, requestContextProvider, logWriterProvider);
  }
}
