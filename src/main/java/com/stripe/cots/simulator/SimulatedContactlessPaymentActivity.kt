package com.stripe.cots.simulator

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zaldanix.databinding.SimulatedContactlessPaymentBinding
import com.stripe.cots.aidlservice.CotsContactlessResult
import com.stripe.cots.aidlservice.CotsContactlessResult.ContactlessOutcome
import com.stripe.cots.common.SimulatedCotsClient.Companion.result
import com.stripe.stripeterminal.external.models.SimulatedCard
import com.stripe.stripeterminal.external.models.SimulatedCardType
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SimulatedContactlessPaymentActivity : AppCompatActivity() {
    private lateinit var binding: SimulatedContactlessPaymentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened from the launcher, the screen starts a new read: a result left by an earlier read is cleared.
        if (intent.action == Intent.ACTION_MAIN) result.value = null
        binding = SimulatedContactlessPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Cancel reports CANCELED with empty strings for the blob, track and cryptogram fields.
        binding.cancelLayout.cancelButton.setOnClickListener(CancelClickListener(this))
        binding.simulateTapButton.setOnClickListener(SimulateClickListener(this))

        // Close the screen as soon as a simulated result has been set
        lifecycleScope.launch {
            // Waits for the first non-null result while at least CREATED, then finishes; a result
            // already set by a collect before the screen opens closes it at once.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                result.filterNotNull().first()
                finish()
            }
        }
    }


    fun cancel() { result.value = CotsContactlessResult(ContactlessOutcome.CANCELED,"", "", "") }

    fun simulate() {
        // Proceeds online with a simulated Visa EMV blob and fixed placeholder track and
        // cryptogram values.
        result.value = CotsContactlessResult(ContactlessOutcome.PROCEED_ONLINE, SimulatedCard(SimulatedCardType.VISA).emvBlob.blob, "fakeEncryptedTrack2", "fakEcryptogram")
    }

    /**
     * Back does not call super, so it never finishes directly; it sets CANCELED and the collector
     * above closes the screen.
     */
    override fun onBackPressed() {
        result.value = CotsContactlessResult(ContactlessOutcome.CANCELED,"", "", "")
    }

    /**
     * These overrides only call super and change no behaviour.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
    }

    override fun getBaseContext(): Context {
        return super.getBaseContext()
    }

    override fun getApplicationContext(): Context {
        return super.getApplicationContext()
    }

    override fun getResources(): Resources {
        return super.getResources()
    }
}
