package com.stripe.cots.aidlservice

import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.sentry.http.ErrorReporter

class CotsServiceImpl(
    private val mapper: CotsServiceHandlerMapper,
    private val errorReporter: ErrorReporter,
) : CotsService {

    /** Hands the request to the named service's handler; requests that none serves are reported. */
    override fun call(serviceName: String, request: Any): Any {
        try {
            return mapper.messageHandlerFromServiceName(serviceName).handleMessage(request)
        } catch (e: AidlRequestException) {
            errorReporter.reportException(e)
            throw e
        }
    }
}
