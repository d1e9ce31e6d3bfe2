/*
 * Dagger factory for the CotsServiceHandlerMapper: create() stores a handler provider, and each
 * get() pulls a handler from it and wraps it through AppModule.provideService.
 */
package com.s.s;

import com.stripe.cots.aidlservice.CotsServiceHandler;
import com.stripe.cots.aidlservice.CotsServiceHandlerMapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CotsServiceHandlerMapperFactory implements Factory<CotsServiceHandlerMapper> {
  private final Provider<CotsServiceHandler> handlerProvider;

  private CotsServiceHandlerMapperFactory(Provider<CotsServiceHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  @Override
  public CotsServiceHandlerMapper get() {
    // A null from provideService throws NullPointerException; nothing is kept between calls, so
    // every call builds a new mapper.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideService(handlerProvider.get()));
  }

  public static CotsServiceHandlerMapperFactory create(Provider<CotsServiceHandler> handlerProvider) {
    return new CotsServiceHandlerMapperFactory(handlerProvider);
  }
}
