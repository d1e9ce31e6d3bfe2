package com.s.service

import com.s.t.CotsServiceController
import com.stripe.cots.aidlservice.CotsActivateReaderRequest
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsDisconnectReaderRequest
import com.stripe.cots.aidlservice.CotsDiscoverReaderRequest
import com.stripe.cots.aidlservice.CotsServiceCallbacks
import com.stripe.cots.aidlservice.CotsSetFakedContactlessOutcomeRequest

/** The controller bound in the app's singleton scope; it serves the handler's callbacks. */
class SingletonService : CotsServiceController(), CotsServiceCallbacks {
    override fun onDiscoverReaders(request: CotsDiscoverReaderRequest) = discoverReaders(request)

    override fun onActivateReader(request: CotsActivateReaderRequest) = activateReader(request)

    override fun onDisconnectReader(request: CotsDisconnectReaderRequest) = disconnectReader(request)

    override fun onCollectPaymentMethod(request: CotsCollectPaymentMethodRequest) = collectPaymentMethod(request)

    override fun onCancelCollectPaymentMethod(request: CotsCancelCollectPaymentMethodRequest) = cancelCollectPaymentMethod(request)

    override fun onSetFakedContactlessOutcome(request: CotsSetFakedContactlessOutcomeRequest) = setFakedContactlessOutcome(request)
}
