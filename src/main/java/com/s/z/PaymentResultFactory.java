package com.s.z;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the result of a payment request; PaymentResultFactoryImpl forwards to
 * PaymentResultInstanceFactory.
 */
@AssistedFactory
public interface PaymentResultFactory {
   @NotNull
   PaymentResult create(@NotNull PaymentRequest request);
}
