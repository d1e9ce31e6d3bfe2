/*
 * Dagger module that wires the service chain in singleton steps: a controller and error reporter
 * build a CotsServiceHandler, that handler is wrapped in a CotsServiceHandlerMapper, and the
 * mapper with the same reporter builds the CotsServiceImpl.
 */
package com.s.s;

import com.s.t.CotsServiceController;
import com.stripe.cots.aidlservice.CotsServiceCallbacks;
import com.stripe.cots.aidlservice.CotsServiceHandler;
import com.stripe.cots.aidlservice.CotsServiceHandlerMapper;
import com.stripe.cots.aidlservice.CotsServiceImpl;
import com.stripe.sentry.http.ErrorReporter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@Module
public final class AppModule {

    @NotNull
    public static final AppModule INSTANCE = new AppModule();

    private AppModule() {}

    @Provides
    @Singleton
    @NotNull
    public final CotsServiceImpl provideServiceImpl(@NotNull CotsServiceHandlerMapper mapper, @NotNull ErrorReporter reporter){
        return new CotsServiceImpl(mapper, reporter);
    }

    @Provides
    @Singleton
    @NotNull
    public final CotsServiceHandlerMapper provideService(@NotNull CotsServiceHandler handler){
        return new CotsServiceHandlerMapper(handler);
    }

    @Provides
    @Singleton
    @NotNull
    public final CotsServiceHandler provideHandler(@NotNull CotsServiceController controller, @NotNull ErrorReporter reporter) {
        // The cast needs the controller to also be a CotsServiceCallbacks; otherwise building the
        // handler throws ClassCastException.
        return new CotsServiceHandler((CotsServiceCallbacks) controller, reporter);
    }
}
