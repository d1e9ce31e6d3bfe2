package com.s.z;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Binds SdkPaymentService to a single factory-backed instance; every create call is forwarded to
 * the PaymentResultInstanceFactory given at construction.
 */
@DaggerGenerated
public final class SdkPaymentServiceImpl implements SdkPaymentService {
    private final PaymentResultInstanceFactory delegateFactory;

    private SdkPaymentServiceImpl(PaymentResultInstanceFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public final PaymentResult create(PaymentRequest paymentService) {
        return delegateFactory.get(paymentService);
    }

    /**
     * InstanceFactory wraps one instance, so every get on the returned provider yields the same
     * SdkPaymentServiceImpl.
     */
    public static Provider<SdkPaymentService> createFactoryProvider(PaymentResultInstanceFactory delegateFactory) {
        return InstanceFactory.create(new SdkPaymentServiceImpl(delegateFactory));
    }
}
