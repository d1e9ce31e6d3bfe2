package com.stripe.cots.aidlservice;

import org.jetbrains.annotations.NotNull;

/**
 * The methods share names and differ only by request type, so the static type of the argument at
 * the call site picks the method.
 */
public interface Connect {
    @NotNull
    CotsDiscoverReaderResponse Dashboard(@NotNull CotsDiscoverReaderRequest request);

    @NotNull
    CotsActivateReaderResponse Billing(@NotNull CotsActivateReaderRequest request);

    /**
     * This has the same name as the faked-outcome method below; passing null is ambiguous at
     * compile time unless the argument is cast.
     */
    @NotNull
    CotsDisconnectReaderResponse Connect(@NotNull CotsDisconnectReaderRequest request);

    @NotNull
    CotsCollectPaymentMethodResponse Build(@NotNull CotsCollectPaymentMethodRequest request);

    @NotNull
    CotsCancelCollectPaymentMethodResponse Build(@NotNull CotsCancelCollectPaymentMethodRequest request);

    @NotNull
    CotsSetFakedContactlessOutcomeResponse Connect(@NotNull CotsSetFakedContactlessOutcomeRequest request);
}
