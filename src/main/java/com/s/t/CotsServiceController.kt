package com.s.t

import android.content.Context
import android.content.Intent
import com.stripe.cots.aidlservice.CotsActivateReaderRequest
import com.stripe.cots.aidlservice.CotsActivateReaderResponse
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCancelCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodRequest
import com.stripe.cots.aidlservice.CotsCollectPaymentMethodResponse
import com.stripe.cots.aidlservice.CotsContactlessResult
import com.stripe.cots.aidlservice.CotsContactlessResult.ContactlessOutcome
import com.stripe.cots.aidlservice.CotsDisconnectReaderRequest
import com.stripe.cots.aidlservice.CotsDisconnectReaderResponse
import com.stripe.cots.aidlservice.CotsDiscoverReaderRequest
import com.stripe.cots.aidlservice.CotsDiscoverReaderResponse
import com.stripe.cots.aidlservice.CotsSetFakedContactlessOutcomeRequest
import com.stripe.cots.aidlservice.CotsSetFakedContactlessOutcomeResponse
import com.stripe.cots.common.CotsError
import com.stripe.cots.common.CotsLogEvent
import com.stripe.cots.common.CotsStatusManager
import com.stripe.cots.common.SimulatedCotsClient
import com.stripe.cots.simulator.SimulatedContactlessPaymentActivity
import com.sybelix.concurrency.CotsExecution
import com.taldanex.service.CotsReader
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The reader service's operations over this device's one simulated reader. */
abstract class CotsServiceController {
    /** The context the simulated payment screen is started from; the service's host sets it. */
    lateinit var context: Context

    val statusManager = CotsStatusManager().also { CotsExecution.manager = it }

    private var fakedOutcome: CotsContactlessResult? = null

    private var collecting = false

    fun discoverReaders(request: CotsDiscoverReaderRequest) =
        CotsDiscoverReaderResponse(listOf(CotsReader(SIMULATED_READER_SERIAL)))

    fun activateReader(request: CotsActivateReaderRequest): CotsActivateReaderResponse {
        if (request.serial != SIMULATED_READER_SERIAL) {
            return CotsActivateReaderResponse(CotsReader(request.serial, CotsError.READER_NOT_FOUND))
        }
        val reader = CotsReader(request.serial)
        statusManager.connect(reader)
        return CotsActivateReaderResponse(reader)
    }

    fun disconnectReader(request: CotsDisconnectReaderRequest) =
        CotsDisconnectReaderResponse(if (statusManager.disconnect()) CotsError.NONE else CotsError.NOT_CONNECTED)

    /**
     * Opens the simulated payment screen and waits for the result it sets. A faked outcome is set
     * before the screen opens, so the screen closes at once and the read answers with it.
     */
    fun collectPaymentMethod(request: CotsCollectPaymentMethodRequest): CotsCollectPaymentMethodResponse {
        synchronized(this) {
            if (statusManager.reader == null) return CotsCollectPaymentMethodResponse(null, CotsError.NOT_CONNECTED)
            if (collecting) return CotsCollectPaymentMethodResponse(null, CotsError.COLLECT_IN_PROGRESS)
            collecting = true
            SimulatedCotsClient.result.value = fakedOutcome
        }
        try {
            context.startActivity(
                Intent(context, SimulatedContactlessPaymentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            val result = runBlocking { SimulatedCotsClient.result.filterNotNull().first() }
            statusManager.log(CotsLogEvent("payment_method_collected", "outcome" to result.outcome.name))
            return CotsCollectPaymentMethodResponse(result, CotsError.NONE)
        } finally {
            synchronized(this) { collecting = false }
        }
    }

    /** Ends the running read as the screen's Cancel does. */
    fun cancelCollectPaymentMethod(request: CotsCancelCollectPaymentMethodRequest): CotsCancelCollectPaymentMethodResponse {
        synchronized(this) {
            if (!collecting) return CotsCancelCollectPaymentMethodResponse(CotsError.COLLECT_NOT_IN_PROGRESS)
            SimulatedCotsClient.result.value = CotsContactlessResult(ContactlessOutcome.CANCELED, "", "", "")
        }
        return CotsCancelCollectPaymentMethodResponse(CotsError.NONE)
    }

    fun setFakedContactlessOutcome(request: CotsSetFakedContactlessOutcomeRequest): CotsSetFakedContactlessOutcomeResponse {
        synchronized(this) { fakedOutcome = request.result }
        return CotsSetFakedContactlessOutcomeResponse()
    }

    companion object {
        const val SIMULATED_READER_SERIAL = "SIMULATED-COTS-READER"
    }
}
