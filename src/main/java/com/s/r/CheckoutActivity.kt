package com.s.r

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.stripe.jvmcore.currency.Amount

/**
 * Hosts the checkout screen: adds [CheckoutFragment] and hands the [CheckoutViewModel] in this activity's
 * store the amount it is started with ([EXTRA_AMOUNT] in minor units, [EXTRA_CURRENCY] as an ISO
 * 4217 code). Started without an amount, it shows the tap zone with none.
 */
class CheckoutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().add(android.R.id.content, CheckoutFragment()).commit()
        val currency = intent.getStringExtra(EXTRA_CURRENCY)
        if (intent.hasExtra(EXTRA_AMOUNT) && currency != null) {
            ViewModelProvider(this)[CheckoutViewModel::class.java].processAmount(Amount(intent.getLongExtra(EXTRA_AMOUNT, 0L), currency))
        }
    }

    companion object {
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_CURRENCY = "currency"
    }
}
