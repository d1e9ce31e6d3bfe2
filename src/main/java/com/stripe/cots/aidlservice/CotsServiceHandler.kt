package com.stripe.cots.aidlservice

import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.core.aidlrpcserver.AidlRpcMessageHandler
import com.stripe.sentry.http.ErrorReporter
import com.taldanex.service.CotsServiceLog

class CotsServiceHandler(
    private val callbacks: CotsServiceCallbacks,
    private val errorReporter: ErrorReporter,
) : AidlRpcMessageHandler {

    /** Runs the operation that the request's type names, traced; a failing operation is reported. */
    override fun handleMessage(request: Any): Any {
        val method = request.javaClass.simpleName
        CotsServiceLog.startTrace(method)
        try {
            val response: Any = when (request) {
                is CotsDiscoverReaderRequest -> callbacks.onDiscoverReaders(request)
                is CotsActivateReaderRequest -> callbacks.onActivateReader(request)
                is CotsDisconnectReaderRequest -> callbacks.onDisconnectReader(request)
                is CotsCollectPaymentMethodRequest -> callbacks.onCollectPaymentMethod(request)
                is CotsCancelCollectPaymentMethodRequest -> callbacks.onCancelCollectPaymentMethod(request)
                is CotsSetFakedContactlessOutcomeRequest -> callbacks.onSetFakedContactlessOutcome(request)
                else -> throw AidlRequestException("Encountered unknown cots request [$method]")
            }
            CotsServiceLog.endTrace()
            return response
        } catch (e: Throwable) {
            CotsServiceLog.endTrace(e, e.message)
            if (e !is AidlRequestException) errorReporter.reportException(e)
            throw e
        }
    }
}
