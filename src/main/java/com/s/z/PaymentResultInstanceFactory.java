package com.s.z;

import dagger.internal.DaggerGenerated;

/**
 * Makes a new PaymentResult for each request, as SessionInstanceFactory does for sessions.
 */
@DaggerGenerated
public final class PaymentResultInstanceFactory {
    private PaymentResultInstanceFactory() {
    }

    public final PaymentResult get(PaymentRequest request) {
        return new PaymentResult(request);
    }

    public static PaymentResultInstanceFactory create() {
        return new PaymentResultInstanceFactory();
    }
}
