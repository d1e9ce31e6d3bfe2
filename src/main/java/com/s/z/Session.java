package com.s.z;

import com.sdk.request.SessionRequest;

import org.jetbrains.annotations.NotNull;

/**
 * One payment session: the assisted request and the two injected values that
 * SessionInstanceFactory hands in.
 */
public final class Session {
    @NotNull
    private final SessionRequest request;
    private final Object strategyDiscovery;
    private final Object statusManager;

    public Session(@NotNull SessionRequest request, Object strategyDiscovery, Object statusManager) {
        this.request = request;
        this.strategyDiscovery = strategyDiscovery;
        this.statusManager = statusManager;
    }
}
