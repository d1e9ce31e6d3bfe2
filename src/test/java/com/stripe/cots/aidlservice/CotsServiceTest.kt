package com.stripe.cots.aidlservice

import android.os.Looper
import android.view.View
import com.s.s.CotsServiceHandlerFactory
import com.s.s.CotsServiceHandlerMapperFactory
import com.s.s.CotsServiceImplFactory
import com.s.service.SingletonService
import com.s.service.SingletonServiceFactory
import com.s.t.CotsServiceController
import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.cots.R
import com.stripe.cots.aidlservice.CotsContactlessResult.ContactlessOutcome
import com.stripe.cots.common.CotsError
import com.stripe.cots.common.SimulatedCotsClient
import com.stripe.cots.simulator.SimulatedContactlessPaymentActivity
import com.stripe.sentry.http.ErrorReporter
import com.sybelix.concurrency.CotsExecution
import dagger.internal.DoubleCheck
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CotsServiceTest {
    private val reported = mutableListOf<Throwable>()
    private val reporter = object : ErrorReporter() {
        override fun reportException(throwable: Throwable) { reported += throwable }
    }
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: SingletonService
    private lateinit var mapper: CotsServiceHandlerMapper
    private lateinit var service: CotsServiceImpl

    /** Wires the graph as a generated component would: scoped factories, SingletonService bound as the controller. */
    private fun wire(withContext: Boolean) {
        val singleton = DoubleCheck.provider<SingletonServiceFactory, SingletonService>(SingletonServiceFactory.getFactory())
        controller = singleton.get()
        if (withContext) controller.context = app
        val reporters = Provider<ErrorReporter> { reporter }
        val handlers = DoubleCheck.provider<CotsServiceHandlerFactory, CotsServiceHandler>(
            CotsServiceHandlerFactory.create(Provider<CotsServiceController> { singleton.get() }, reporters))
        val mappers = DoubleCheck.provider<CotsServiceHandlerMapperFactory, CotsServiceHandlerMapper>(
            CotsServiceHandlerMapperFactory.create(handlers))
        mapper = mappers.get()
        service = CotsServiceImplFactory.create(mappers, reporters).get()
    }

    @Before
    fun setUp() {
        SimulatedCotsClient.result.value = null
        wire(withContext = true)
    }

    private fun call(request: Any): Any = service.call("COTS_SERVICE", request)

    private fun collect() = call(CotsCollectPaymentMethodRequest()) as CotsCollectPaymentMethodResponse

    private fun cancel() = (call(CotsCancelCollectPaymentMethodRequest()) as CotsCancelCollectPaymentMethodResponse).error

    private fun activate(serial: String) = (call(CotsActivateReaderRequest(serial)) as CotsActivateReaderResponse).reader

    private fun discoveredSerial() = (call(CotsDiscoverReaderRequest()) as CotsDiscoverReaderResponse).readers.single().serial

    private fun collectInBackground(): Future<CotsCollectPaymentMethodResponse> =
        Executors.newSingleThreadExecutor().let { it.submit(Callable { collect() }).also { _ -> it.shutdown() } }

    /** Waits until the read has opened the simulated payment screen, then creates it. */
    private fun startedScreen(): SimulatedContactlessPaymentActivity {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                assertEquals(SimulatedContactlessPaymentActivity::class.java.name, intent.component!!.className)
                return Robolectric.buildActivity(SimulatedContactlessPaymentActivity::class.java, intent).setup().get()
            }
            assertTrue("screen not started", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
        }
    }

    @Test
    fun mapsOnlyTheCotsServiceName() {
        assertTrue(mapper.messageHandlerFromServiceName("COTS_SERVICE") is CotsServiceHandler)
        assertThrows(AidlRequestException::class.java) { mapper.messageHandlerFromServiceName("OTHER_SERVICE") }
        val unknownService = assertThrows(AidlRequestException::class.java) { service.call("OTHER_SERVICE", CotsDiscoverReaderRequest()) }
        val unknownRequest = assertThrows(AidlRequestException::class.java) { call("discover") }
        assertEquals(listOf(unknownService, unknownRequest), reported)
    }

    @Test
    fun readerIsActivatedByItsSerialAndDisconnectedOnce() {
        val serial = discoveredSerial()
        assertEquals(CotsError.READER_NOT_FOUND, activate("$serial-2").errorCode)
        assertEquals(CotsError.NOT_CONNECTED, collect().error)
        val reader = activate(serial)
        assertEquals(CotsError.NONE, reader.errorCode)
        assertEquals(reader, controller.statusManager.reader)
        assertEquals(CotsError.NONE, (call(CotsDisconnectReaderRequest()) as CotsDisconnectReaderResponse).error)
        assertEquals(CotsError.NOT_CONNECTED, (call(CotsDisconnectReaderRequest()) as CotsDisconnectReaderResponse).error)
        // A reader lost under the service (the callback the executor holds) leaves nothing to read with.
        activate(serial)
        CotsExecution.UnexpectedDisconnectCallback()
        assertEquals(CotsError.NOT_CONNECTED, collect().error)
    }

    @Test
    fun collectAnswersWithTheOutcomeTheScreenSets() {
        activate(discoveredSerial())
        val pending = collectInBackground()
        val screen = startedScreen()
        screen.findViewById<View>(R.id.simulate_tap_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val response = pending.get(5, TimeUnit.SECONDS)
        assertEquals(CotsError.NONE, response.error)
        assertEquals(ContactlessOutcome.PROCEED_ONLINE, response.result!!.outcome)
        assertTrue(response.result!!.emvBlob.isNotEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cancelEndsTheRunningCollectOnly() {
        activate(discoveredSerial())
        assertEquals(CotsError.COLLECT_NOT_IN_PROGRESS, cancel())
        val pending = collectInBackground()
        startedScreen()
        assertEquals(CotsError.COLLECT_IN_PROGRESS, collect().error)
        assertEquals(CotsError.NONE, cancel())
        assertEquals(ContactlessOutcome.CANCELED, pending.get(5, TimeUnit.SECONDS).result!!.outcome)
        assertEquals(CotsError.COLLECT_NOT_IN_PROGRESS, cancel())
    }

    @Test
    fun fakedOutcomeAnswersEveryCollectAtOnce() {
        activate(discoveredSerial())
        val faked = CotsContactlessResult(ContactlessOutcome.PROCEED_ONLINE, "blob", "track2", "cryptogram")
        assertNotNull(call(CotsSetFakedContactlessOutcomeRequest(faked)) as CotsSetFakedContactlessOutcomeResponse)
        assertEquals(faked, collect().result)
        assertEquals(faked, collect().result)
    }

    @Test
    fun failingOperationIsReportedAndLeavesNoCollectRunning() {
        wire(withContext = false)
        activate(discoveredSerial())
        val failure = assertThrows(UninitializedPropertyAccessException::class.java) { collect() }
        assertEquals(listOf<Throwable>(failure), reported)
        assertEquals(CotsError.COLLECT_NOT_IN_PROGRESS, cancel())
    }
}
