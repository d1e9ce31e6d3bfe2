// Stand-in for the maker's internal currency library (outside code that can't be had): a money
// amount in minor units (cents) of an ISO 4217 currency.
package com.stripe.jvmcore.currency

data class Amount(val value: Long, val currency: String)
