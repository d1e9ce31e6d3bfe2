package com.s.r

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.s.ui.TerminalCallback
import com.s.al.CheckoutEvent
import com.s.c.ClassLookup
import com.s.t.ContactlessConfigs
import com.s.t.SelectionState
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.currency.CurrencyFormatter
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CheckoutViewModel : ViewModel(), TerminalCallback {

    /* ------------------------------------------------------------------ */
    /*  FORMATTER                                                         */
    /* ------------------------------------------------------------------ */

    private val currencyFormatter = CurrencyFormatter()

    /* ------------------------------------------------------------------ */
    /*  EVENT BUS                                                         */
    /* ------------------------------------------------------------------ */

    private val _events = MutableSharedFlow<CheckoutEvent>(replay = 1)
    val flow: SharedFlow<CheckoutEvent> = _events

    /* ------------------------------------------------------------------ */
    /*  INTERNAL STATE                                                    */
    /* ------------------------------------------------------------------ */

    /** The last formatted amount. */
    private var currentMessage: String? = null

    /** View.INVISIBLE for a zero amount, View.VISIBLE otherwise. */
    var titleVisibility: Int by Delegates.notNull()
        private set

    /** Built from the feature check in [processAmount]. */
    private var displayState: DisplayState? = null

    /** Job started by [onDataReceived]; cancelled on stop or restart. */
    private var launchedJob: Job? = null

    /* ------------------------------------------------------------------ */
    /*  PUBLIC API                                                        */
    /* ------------------------------------------------------------------ */

    /**
     * Returns the state built by the last [processAmount] call, or null if none.
     */
    fun getDisplayState(): DisplayState? = displayState

    /**
     * Returns the last formatted amount, or null if none was set.
     */
    fun currentMessage(): String? = currentMessage

    /**
     * Stores the latest formatted amount.
     *
     * @param message A formatted money amount.
     */
    private fun setMessage(message: String?) {
        this.currentMessage = message
    }

    /**
     * Formats the given [amount], updates the state derived from it
     * and emits [CheckoutEvent.AwaitingCard].
     *
     * @param amount The money amount.
     */
    fun processAmount(amount: Amount) {
        setMessage(currencyFormatter.format(amount))
        titleVisibility = if (amount.value == 0L) { View.INVISIBLE } else { View.VISIBLE }

        displayState = DisplayState(
            logoVisibility(ContactlessConfigs.isFeatureEnabled())
        )

        emit(CheckoutEvent.AwaitingCard)
    }

    /**
     * Cancels the running job, then fetches a parcelable
     * through reflection and passes it to [publishParcelable].
     */
    fun cancelLaunched() {
        launchedJob?.cancel()
        val holder = (ClassLookup.find(24, 0.toChar(), 7622) as Class<*>).getField("").get(null)
        val parcelable = try {
            (ClassLookup.find(35, 63818.toChar(), 7646) as Class<*>)
                .getMethod("").invoke(holder) as Parcelable
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        publishParcelable(parcelable)
    }

    /**
     * Emits the received [parcelable], waits briefly and then checks it
     * through reflection: if the check passes, it is handed to [SelectionState],
     * otherwise [CheckoutEvent.AwaitingCard] is emitted again.
     *
     * @param parcelable The received data
     */
    override fun onDataReceived(parcelable: Parcelable) {
        emit(CheckoutEvent.ReadingCard(parcelable))
        launchedJob?.cancel()
        launchedJob = viewModelScope.launch {
            delay(1250)

            val accepted = try {
                (ClassLookup.find(24, 0.toChar(), 7622) as Class<*>)
                    .getMethod("").invoke(parcelable) as Boolean
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            if (accepted) {
                SelectionState.setParcelable(parcelable)
            } else {
                _events.emit(CheckoutEvent.AwaitingCard)
            }
        }
    }

    /**
     * Cancels the running job and emits [CheckoutEvent.Canceled].
     */
    override fun stopPolling() {
        launchedJob?.cancel()
        emit(CheckoutEvent.Canceled)
    }

    /**
     * Hands [parcelable] to [SelectionState] from a new coroutine.
     *
     * @param parcelable the data to pass on
     */
    fun publishParcelable(parcelable: Parcelable) = viewModelScope.launch {
        SelectionState.setParcelable(parcelable)
    }

    companion object {
        @JvmStatic
        suspend fun awaitParcelable(): Parcelable =
            suspendCoroutineUninterceptedOrReturn { SelectionState.awaitParcelable(it) }
    }

    private fun emit(event: CheckoutEvent) = viewModelScope.launch {
        _events.emit(event)
    }

    /** View.VISIBLE when [condition] holds, View.GONE otherwise. */
    private fun logoVisibility(condition: Boolean): Int {
        return if (condition) { View.VISIBLE } else { View.GONE }
    }

}
