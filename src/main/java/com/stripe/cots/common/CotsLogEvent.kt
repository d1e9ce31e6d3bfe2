package com.stripe.cots.common

/** A named event of the reader service with the values logged beside it. */
class CotsLogEvent(val event: String, private vararg val values: Pair<String, String>) {
    fun toLoggableValues(): Array<out Pair<String, String>> = values
}
