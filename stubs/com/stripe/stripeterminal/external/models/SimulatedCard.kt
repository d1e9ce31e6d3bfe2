// Stand-in for the terminal SDK's simulated card (outside code that can't be had here): it builds
// the EMV data a contactless read of a card of the given type returns, as hex of BER-TLV encoded
// with the project's own TLV classes.
package com.stripe.stripeterminal.external.models

import com.s.ad.ByteUtils
import com.sylatix.terminalsdk.emv.Tag
import com.sylatix.terminalsdk.iso8825.BerTlv
import com.sylatix.terminalsdk.objects.ContentType
import com.sylatix.terminalsdk.utility.ByteArrayWrapper
import com.sylatix.terminalsdk.utility.TLVUtility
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
        val tlvs = listOf(
            tlv("4F", ByteUtils.fromHexString(type.applicationId)),
            tlv("50", type.label.toByteArray()),
            tlv("5A", ByteUtils.fromHexString(pan)),
            tlv("5F24", ByteUtils.fromHexString(yymmdd)),
            tlv("57", ByteUtils.fromHexString(if (track2.length % 2 == 0) track2 else track2 + "F")),
            tlv("82", ByteUtils.fromHexString("0000")),
            tlv("9F36", ByteUtils.fromHexString("0001")),
            tlv("9F26", cryptogram),
        )
        return String(ByteUtils.toHexBytes(TLVUtility.formByteArrayFromTlvList(tlvs, ContentType.TLV)))
    }

    private fun tlv(tag: String, value: ByteArray) = BerTlv(
        Tag(ByteUtils.fromHexString(tag), Tag.Format.b, 0, value.size, tag), ByteArrayWrapper(value),
        TLVUtility.encodeLength(value.size), ByteArrayWrapper(value), false,
    )

    private fun luhnCheckDigit(digits: String): Int {
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 0) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return (10 - sum % 10) % 10
    }
}
