package com.s.z;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the result of a payment request; SdkPaymentServiceImpl forwards to
 * PaymentResultInstanceFactory.
 */
@AssistedFactory
public interface SdkPaymentService {
   @NotNull
   PaymentResult create(@NotNull PaymentRequest paymentService);
}
