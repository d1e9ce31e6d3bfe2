package com.s.z

import android.os.Bundle
import com.app.selection.ApplicationSelector
import com.app.selection.TlvEntry
import com.s.am.CardReader
import com.s.am.CardSession
import com.s.am.CardSessionStatus
import com.s.r.CheckoutViewModel
import com.s.t.ContactlessConfigs
import com.s.t.SelectionState
import com.sdk.payment.TransactionAmount
import com.sdk.request.SessionRequest
import com.sdk.terminal.Terminal
import com.stripe.jvmcore.currency.Amount
import com.stripe.proto.model.config.MobileClientConfig
import com.sylatix.terminalsdk.iso8825.BerTlv
import com.sylatix.terminalsdk.objects.ContentType
import com.sylatix.terminalsdk.objects.ErrorIndication
import com.sylatix.terminalsdk.objects.OutcomeParameterSet
import com.sylatix.terminalsdk.objects.ReaderOutcome
import com.sylatix.terminalsdk.objects.UserInterfaceData
import com.sylatix.terminalsdk.utility.TLVUtility
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private val visa = "A0000000031010"
    private val mastercard = "A0000000041010"

    private fun tlv(tag: String, vararg value: String): String {
        val body = value.joinToString("")
        return tag + "%02X".format(body.length / 2) + body
    }

    private val ppse = "325041592E5359532E4444463031"

    /** A card with two applications: Mastercard at priority 2, listed first, and Visa at priority 1. */
    private val card = object : CardReader {
        override fun isCardPresent() = true
        override fun process(data: ByteArray): ByteArray = hex(
            when (data.joinToString("") { "%02X".format(it) }) {
                "00A404000E${ppse}00" -> tlv("6F", tlv("84", ppse), tlv("A5", tlv("BF0C",
                    tlv("61", tlv("4F", mastercard), tlv("87", "02"), tlv("50", "4D415354")),
                    tlv("61", tlv("4F", visa), tlv("87", "01"), tlv("50", "564953"))))) + "9000"
                "00A4040007${visa}00" -> tlv("6F", tlv("84", visa), tlv("A5", "")) + "9000"
                else -> "6D00"
            }
        )
    }

    private fun field(owner: Any, name: String): ByteArray =
        CardSession::class.java.getDeclaredField(name).apply { isAccessible = true }.get(owner) as ByteArray

    private fun outcome(status: OutcomeParameterSet.Status) = ReaderOutcome().apply {
        setOutcomeParameterSet(OutcomeParameterSet().apply { setStatus(status) })
    }

    @Test
    fun paymentRunsFromSessionThroughCardAndSelectionToResult() {
        val provided = ArrayList<Any>()
        val sessions = SessionFactoryImpl.createFactoryProvider(
            SessionInstanceFactory.create({ card.also { provided += it } }, { CardSession.getInstance().also { provided += it } })
        ).get()
        sessions.create(SessionRequest())
        assertEquals(listOf(card, CardSession.getInstance()), provided)

        // The card answers SELECT PPSE; the session keeps the response and its status word.
        assertTrue(card.isCardPresent())
        val response = card.process(hex("00A404000E${ppse}00"))
        val cardSession = CardSession.getInstance()
        cardSession.setData(response)
        cardSession.setHeader(response)
        assertArrayEquals(hex("9000"), field(cardSession, "header"))
        val fci = field(cardSession, "data").let { it.copyOf(it.size - 2) }

        // Directory entries (61) of the FCI become the candidates; selection picks priority 1.
        val directory = TLVUtility.conditionalTlvParsing(fci, ContentType.TLV, "-", true)
        fun children(tlv: BerTlv): List<BerTlv> = @Suppress("UNCHECKED_CAST") (tlv.value as List<BerTlv>)
        val entries = children(children(children(directory[0])[1])[0])
        val candidates = entries.map { app -> children(app).map { TlvEntry(it.tag, it.bytes) } }
        val chosen = ApplicationSelector.sortByPriority(candidates)[0]
        val aid = chosen.first { it.tag.contentEquals(hex("4F")) }.value.joinToString("") { "%02X".format(it) }
        assertEquals(visa, aid)
        assertArrayEquals(hex("9000"), card.process(hex("00A4040007${aid}00")).takeLast(2).toByteArray())

        // The kernel's reader outcome would become the payment request, but reading any outcome
        // loads DiscretionaryData, whose constant tables come from hidden class names: it stops.
        assertThrows(LinkageError::class.java) {
            ReaderOutcomeDetails(outcome(OutcomeParameterSet.Status.APPROVED))
        }
        // Without an outcome the request ends the application, and the result factory makes its result.
        val request = PaymentRequest(ReaderOutcomeDetails(null), UserInterfaceData.UIRDMessageID.APPROVED)
        assertEquals(OutcomeParameterSet.Status.END_APPLICATION, request.status)
        assertEquals(ErrorIndication.MessageId.ERROR_OTHER_CARD, request.messageId)
        assertEquals(UserInterfaceData.UIRDMessageID.APPROVED, request.uiMessageId)
        assertNull(request.text)
        assertNull(request.bytes)
        val service = PaymentResultFactoryImpl.createFactoryProvider(PaymentResultInstanceFactory.create()).get()
        assertNotSame(service.create(request), service.create(request))
    }

    @Test
    fun readerOutcomeDetailsOfNoOutcomeIsEmpty() {
        val empty = ReaderOutcomeDetails(null)
        assertNull(empty.messageId)
        assertNull(empty.status)
        assertNull(empty.additionalInformation)
        assertNull(empty.dataRecordContents)
        assertNull(PaymentRequest().uiMessageId)
    }

    @Test
    fun cardSessionKeepsTheStatusWordAndACopyOfTheData() {
        val session = CardSession.getInstance()
        assertSame(session, CardSession.getInstance())
        assertEquals(CardSessionStatus.ABORTED, session.status)
        val labels = CardSession::class.java.getDeclaredField("labels").apply { isAccessible = true }.get(session)
        assertEquals(listOf("AA", "DF01", "DF02", "DF03"), labels)

        val source = hex("0102036A82")
        session.setData(source)
        session.setHeader(source)
        source[0] = 9
        assertArrayEquals(hex("0102036A82"), field(session, "data"))
        assertArrayEquals(hex("6A82"), field(session, "header"))
        session.setHeader(hex("9000"))
        assertArrayEquals(hex("9000"), field(session, "header"))
        session.primaryData["9F26"] = hex("01")
        assertArrayEquals(hex("01"), CardSession.getInstance().primaryData["9F26"])
    }

    @Test
    fun selectionStateHandsOnTheLatestParcelable() = runBlocking {
        SelectionState.clear()
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { CheckoutViewModel.awaitParcelable() }
        yield()
        assertFalse(waiting.isCompleted)
        val parcel = Bundle().apply { putString("aid", visa) }
        SelectionState.setParcelable(parcel)
        assertSame(parcel, waiting.await())
        SelectionState.clear()
    }

    @Test
    fun contactlessConfigsLoadWithoutConfiguration() {
        assertFalse(ContactlessConfigs.isFeatureEnabled())
        assertNull(ContactlessConfigs.findCombination(Terminal.PRIMARY))
        assertEquals(0L, ContactlessConfigs.getTerminalValue(Terminal.SECONDARY))
        assertEquals(4, ContactlessConfigs.supportedApplicationIds.size)
    }

    @Test
    fun hiddenNameLookupsLeaveConfigReadsAndAmountsWithoutResult() {
        ContactlessConfigs.mobileClientConfig.set(MobileClientConfig())
        try {
            assertThrows(ClassNotFoundException::class.java) { ContactlessConfigs.findCombination(Terminal.PRIMARY) }
        } finally {
            ContactlessConfigs.mobileClientConfig.set(null)
        }
        assertThrows(NullPointerException::class.java) { TransactionAmount(Amount(1250, "usd"), "US") }
    }
}
