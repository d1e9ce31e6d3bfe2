/*
 * Dagger implements this assisted factory to build each Session from a request the caller
 * supplies.
 */
package com.s.z;

import com.sdk.request.SessionRequest;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;

@AssistedFactory
public interface SessionFactory {
   @NotNull
   Session create(@NotNull SessionRequest request);
}
