// Stand-in for the terminal SDK's simulated card (outside code that can't be had here): it builds
// the EMV data a contactless read of a card of the given type returns, as a hex string of BER-TLV.
package com.stripe.stripeterminal.external.models

import java.security.SecureRandom
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class SimulatedCard(val type: SimulatedCardType) {
    class EmvBlob(val blob: String)

    val emvBlob: EmvBlob by lazy { EmvBlob(buildBlob()) }

    private fun buildBlob(): String {
        val pan = type.panPrefix + luhnCheckDigit(type.panPrefix)
        val expiry = LocalDate.now().plusYears(3).withDayOfMonth(1).plusMonths(1).minusDays(1)
        val yymmdd = expiry.format(DateTimeFormatter.ofPattern("yyMMdd"))
        val track2 = pan + "D" + yymmdd.substring(0, 4) + "201" + "0000000000"
        val cryptogram = ByteArray(8).also { SecureRandom().nextBytes(it) }
        return listOf(
            tlv("4F", type.applicationId),
            tlv("50", type.label.toByteArray().toHex()),
            tlv("5A", pan),
            tlv("5F24", yymmdd),
            tlv("57", if (track2.length % 2 == 0) track2 else track2 + "F"),
            tlv("82", "0000"),
            tlv("9F36", "0001"),
            tlv("9F26", cryptogram.toHex()),
        ).joinToString("")
    }

    private fun tlv(tag: String, valueHex: String): String {
        val length = valueHex.length / 2
        val lengthHex = if (length < 0x80) "%02X".format(length) else "81%02X".format(length)
        return tag + lengthHex + valueHex.uppercase()
    }

    private fun ByteArray.toHex() = joinToString("") { "%02X".format(it) }

    private fun luhnCheckDigit(digits: String): Int {
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 0) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return (10 - sum % 10) % 10
    }
}
