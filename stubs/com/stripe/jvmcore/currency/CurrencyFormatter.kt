// Stand-in for the maker's internal currency library (outside code that can't be had): formats an
// Amount with the currency's own number of fraction digits, in the given locale.
package com.stripe.jvmcore.currency

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyFormatter(private val locale: Locale = Locale.getDefault()) {
    fun format(amount: Amount): String {
        val currency = Currency.getInstance(amount.currency.uppercase(Locale.ROOT))
        val digits = currency.defaultFractionDigits.coerceAtLeast(0)
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = currency
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(BigDecimal.valueOf(amount.value, digits))
    }
}
