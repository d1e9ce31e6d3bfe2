package com.stripe.cots.aidlservice

import android.content.Intent
import android.os.Looper
import android.view.View
import com.stripe.core.aidlrpcserver.AidlRequestException
import com.stripe.core.aidlrpcserver.AidlRpcBinder
import com.stripe.cots.R
import com.stripe.cots.aidlservice.CotsContactlessResult.ContactlessOutcome
import com.stripe.cots.common.CotsError
import com.stripe.cots.common.SimulatedCotsClient
import com.stripe.cots.simulator.SimulatedContactlessPaymentActivity
import com.sybelix.concurrency.CotsExecution
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CotsServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: AidlRpcBinder

    /** Binds the program's reader service, as a caller app does, and keeps the binder it hands out. */
    @Before
    fun bind() {
        SimulatedCotsClient.result.value = null
        val intent = Intent(app, CotsRpcService::class.java)
        binder = Robolectric.buildService(CotsRpcService::class.java, intent).create().bind().get().onBind(intent) as AidlRpcBinder
    }

    private fun reported() = ShadowLog.getLogsForTag("ErrorReporter").map { it.throwable }

    private fun call(request: Any): Any = binder.call("COTS_SERVICE", request)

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
    fun servesOnlyTheCotsServiceName() {
        assertTrue(call(CotsDiscoverReaderRequest()) is CotsDiscoverReaderResponse)
        val unknownService = assertThrows(AidlRequestException::class.java) { binder.call("OTHER_SERVICE", CotsDiscoverReaderRequest()) }
        val unknownRequest = assertThrows(AidlRequestException::class.java) { call("discover") }
        assertEquals(listOf(unknownService, unknownRequest), reported())
    }

    @Test
    fun readerIsActivatedByItsSerialAndDisconnectedOnce() {
        val serial = discoveredSerial()
        assertEquals(CotsError.READER_NOT_FOUND, activate("$serial-2").errorCode)
        assertEquals(CotsError.NOT_CONNECTED, collect().error)
        val reader = activate(serial)
        assertEquals(CotsError.NONE, reader.errorCode)
        assertEquals(reader, CotsExecution.manager!!.reader)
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

        val canceled = collectInBackground()
        startedScreen().findViewById<View>(R.id.cancelButton)!!.performClick()
        assertEquals(ContactlessOutcome.CANCELED, canceled.get(5, TimeUnit.SECONDS).result!!.outcome)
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
        activate(discoveredSerial())
        val pending = collectInBackground()
        startedScreen()
        // The caller gives up: its waiting thread is interrupted.
        pending.cancel(true)
        val deadline = System.currentTimeMillis() + 5000
        while (reported().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(reported().single() is InterruptedException)
        assertEquals(CotsError.COLLECT_NOT_IN_PROGRESS, cancel())
    }
}
