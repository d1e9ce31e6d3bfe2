package com.s.z;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Binds PaymentResultFactory to a single factory-backed instance; every create call is forwarded to
 * the PaymentResultInstanceFactory given at construction.
 */
@DaggerGenerated
public final class PaymentResultFactoryImpl implements PaymentResultFactory {
    private final PaymentResultInstanceFactory delegateFactory;

    private PaymentResultFactoryImpl(PaymentResultInstanceFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public final PaymentResult create(PaymentRequest request) {
        return delegateFactory.get(request);
    }

    /**
     * InstanceFactory wraps one instance, so every get on the returned provider yields the same
     * PaymentResultFactoryImpl.
     */
    public static Provider<PaymentResultFactory> createFactoryProvider(PaymentResultInstanceFactory delegateFactory) {
        return InstanceFactory.create(new PaymentResultFactoryImpl(delegateFactory));
    }
}
