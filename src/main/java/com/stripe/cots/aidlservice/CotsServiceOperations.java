package com.stripe.cots.aidlservice;

import org.jetbrains.annotations.NotNull;

/**
 * The operations of the reader service, one for each request type that its handler serves.
 */
public interface CotsServiceOperations {
    @NotNull
    CotsDiscoverReaderResponse onDiscoverReaders(@NotNull CotsDiscoverReaderRequest request);

    @NotNull
    CotsActivateReaderResponse onActivateReader(@NotNull CotsActivateReaderRequest request);

    @NotNull
    CotsDisconnectReaderResponse onDisconnectReader(@NotNull CotsDisconnectReaderRequest request);

    @NotNull
    CotsCollectPaymentMethodResponse onCollectPaymentMethod(@NotNull CotsCollectPaymentMethodRequest request);

    @NotNull
    CotsCancelCollectPaymentMethodResponse onCancelCollectPaymentMethod(@NotNull CotsCancelCollectPaymentMethodRequest request);

    @NotNull
    CotsSetFakedContactlessOutcomeResponse onSetFakedContactlessOutcome(@NotNull CotsSetFakedContactlessOutcomeRequest request);
}
