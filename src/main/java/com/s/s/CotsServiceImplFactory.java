/*
 * Dagger factory for the CotsServiceImpl, the last link of the chain. create() stores providers
 * for the handler mapper and the error reporter, and each get() takes one of each and passes them
 * to AppModule.provideServiceImpl.
 */
package com.s.s;

import com.stripe.cots.aidlservice.CotsServiceHandlerMapper;
import com.stripe.cots.aidlservice.CotsServiceImpl;
import com.stripe.sentry.http.ErrorReporter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CotsServiceImplFactory implements Factory<CotsServiceImpl> {
  private final Provider<CotsServiceHandlerMapper> mapperProvider;

  private final Provider<ErrorReporter> reporterProvider;

  private CotsServiceImplFactory(Provider<CotsServiceHandlerMapper> mapperProvider,
      Provider<ErrorReporter> reporterProvider) {
    this.mapperProvider = mapperProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public CotsServiceImpl get() {
    // The mapper provider is read before the reporter provider, and a null result from
    // provideServiceImpl throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideServiceImpl(mapperProvider.get(), reporterProvider.get()));
  }

  public static CotsServiceImplFactory create(Provider<CotsServiceHandlerMapper> mapperProvider,
      Provider<ErrorReporter> reporterProvider) {
    return new CotsServiceImplFactory(mapperProvider, reporterProvider);
  }
}
