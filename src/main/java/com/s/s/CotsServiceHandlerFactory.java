/*
 * Dagger factory for the CotsServiceHandler. It holds providers for the controller and the error
 * reporter, and on get() it pulls one value from each and passes them to AppModule.provideHandler.
 * Instances come only from create(), which just stores the two providers.
 */
package com.s.s;

import com.s.t.CotsServiceController;
import com.stripe.cots.aidlservice.CotsServiceHandler;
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
public final class CotsServiceHandlerFactory implements Factory<CotsServiceHandler> {
  private final Provider<CotsServiceController> controllerProvider;

  private final Provider<ErrorReporter> reporterProvider;

  private CotsServiceHandlerFactory(Provider<CotsServiceController> controllerProvider,
      Provider<ErrorReporter> reporterProvider) {
    this.controllerProvider = controllerProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public CotsServiceHandler get() {
    // Each call asks both providers again and calls provideHandler anew, so this class does no
    // caching of its own; a null result throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        AppModule.INSTANCE.provideHandler(controllerProvider.get(), reporterProvider.get()));
  }

  public static CotsServiceHandlerFactory create(Provider<CotsServiceController> controllerProvider,
      Provider<ErrorReporter> reporterProvider) {
    return new CotsServiceHandlerFactory(controllerProvider, reporterProvider);
  }
}
