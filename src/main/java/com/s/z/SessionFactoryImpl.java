/*
 * Implements the assisted factory by handing each request to a SessionInstanceFactory, which
 * supplies the other constructor arguments.
 */
package com.s.z;

import com.sdk.request.SessionRequest;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class SessionFactoryImpl implements SessionFactory {
    private final SessionInstanceFactory delegateFactory;

    private SessionFactoryImpl(SessionInstanceFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public final Session create(SessionRequest request) {
        return delegateFactory.get(request);
    }

    /**
     * Wraps one instance in a provider, so every lookup returns that same factory object.
     */
    public static Provider<SessionFactory> createFactoryProvider(SessionInstanceFactory delegateFactory) {
        return InstanceFactory.create(new SessionFactoryImpl(delegateFactory));
    }
}
