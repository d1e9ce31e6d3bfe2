/*
 * Builds Session objects by combining the caller's request with two values taken from injected
 * providers. The constructor is private, so instances come only from the static create method.
 */
package com.s.z;

import com.sdk.request.SessionRequest;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SessionInstanceFactory {
    private final Provider<Object> firstProvider;

    private final Provider<Object> secondProvider;

    private SessionInstanceFactory(Provider<Object> firstProvider, Provider<Object> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public final Session get(SessionRequest request) {
        // Both providers are asked on every call, the first and then the second, and their values
        // become the Session's second and third constructor arguments.
        return newInstance(request, firstProvider.get(), secondProvider.get());
    }

    public static SessionInstanceFactory create(Provider<Object> firstProvider,
            Provider<Object> secondProvider) {
        return new SessionInstanceFactory(firstProvider, secondProvider);
    }

    private static Session newInstance(SessionRequest request,
            Object strategyDiscovery, Object statusManager) {
        return new Session(request, strategyDiscovery, statusManager);
    }
}
