package com.s.z;

import org.jetbrains.annotations.NotNull;

/**
 * The result PaymentResultFactory makes for one payment request.
 */
public final class PaymentResult {
    @NotNull
    private final PaymentRequest request;

    public PaymentResult(@NotNull PaymentRequest request) {
        this.request = request;
    }
}
