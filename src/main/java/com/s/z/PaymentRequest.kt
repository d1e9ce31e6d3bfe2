/*
 * Builds a payment request from an optional TransactionResult, falling back to a default message
 * id and status when the result is null. Only an ONLINE_REQUEST result also gets text and bytes.
 * The text joins each data record entry's text through ValueExtractor, then the additional
 * information entries whose names are in TagRegistry.textTags, then a suffix produced by decode.
 * The bytes come from the first data record entry that DataTagMatcher accepts. decode holds
 * SharedState.lock for its whole run because its loop counter is the shared SharedState.index.
 */
package com.s.z

import androidx.annotation.VisibleForTesting
import com.sylatix.terminalsdk.objects.ErrorIndication
import com.sylatix.terminalsdk.objects.OutcomeParameterSet
import com.sylatix.terminalsdk.objects.UserInterfaceData
import com.s.k.SharedState
import com.payment.data.TagEntry
import java.util.Optional
import java.util.stream.Collectors

class PaymentRequest(
    transactionResult: TransactionResult?,
    id: UserInterfaceData.UIRDMessageID?
) {
     val uiMessageId: UserInterfaceData.UIRDMessageID?
     val messageId: ErrorIndication.MessageId
     val status: OutcomeParameterSet.Status
     val text: String?
     val bytes: ByteArray?

    init {
        // A null result yields ERROR_OTHER_CARD here and END_APPLICATION on the next line.
        messageId = transactionResult?.getMessageId() ?: ErrorIndication.MessageId.ERROR_OTHER_CARD
        status = transactionResult?.getStatus() ?: OutcomeParameterSet.Status.END_APPLICATION
        uiMessageId = id
        // The null check stays even though a null result can't have ONLINE_REQUEST status, since
        // it lets transactionResult be passed as non-null below.
        if (transactionResult != null && status == OutcomeParameterSet.Status.ONLINE_REQUEST) {
            text = buildText(transactionResult)
            bytes = matchingData(transactionResult)
        } else {
            text = null
            bytes = null
        }
    }

    /**
     * Gives the defaults with null uiMessageId, text and bytes.
     */
    constructor() : this(null, null)

    companion object {
        /** Character table the encoded strings are read from. */
        private var charTable: CharArray = charArrayOf()

        /**
         * Builds text from the texts of the data entries (blank for hidden tags), followed by the
         * joined texts of the additional information entries whose tags are listed for display
         * and a fixed suffix.
         */
        @VisibleForTesting
        private fun buildText(transactionResult: TransactionResult): String {
            // joinToString uses its default ", " separator, and null additional information gives
            // an empty string.
            val additionalText =
                transactionResult.getAdditionalInformation()
                    ?.filter { entry: TagEntry ->
                        TagRegistry.textTags()
                            .contains(entry.getName())
                    }
                    ?.map { entry: TagEntry -> entry.getText() }
                    ?.joinToString() ?: ""
            // Entry texts are concatenated with no separator, in record order.
            val entriesText =
                transactionResult.getDataRecordContents()?.stream()
                    ?.map { ValueExtractor(it) }
                    ?.collect(Collectors.joining())
            // decode returns nothing, so this one-element array carries its output back.
            val suffix = arrayOfNulls<Any>(1)
            decode(false, "", intArrayOf(), suffix)
            return StringBuilder(40).append(entriesText).append(additionalText)
                .append((suffix[0] as String).intern())
                .toString()
        }

        // Returns the data of the first entry in record order that DataTagMatcher accepts, or null
        // when the contents are null or nothing matches.
        private fun matchingData(transactionResult: TransactionResult): ByteArray? {
            val matchingEntry =
                transactionResult.getDataRecordContents()?.stream()
                    ?.filter { DataTagMatcher(it) }
                    ?.findFirst()
                    ?: Optional.empty()
            return if (matchingEntry.isPresent) matchingEntry.get().getData() else null
        }

        /** Decodes a string from [charTable] as described by [params] and stores it in result[0]. */
        private fun decode(
            shouldTranslateString: Boolean, message: String?, params: IntArray, result: Array<Any?>
        ) {
            val byteMessage = message?.toByteArray(Charsets.ISO_8859_1)
            // Every loop below counts with SharedState.index, so the lock keeps concurrent callers
            // from moving each other's counter.
            val decoded = synchronized(SharedState.lock) {
                // params holds the start offset into charTable, the length, the key subtracted at
                // the end, and the rotation amount; the first two must fit within charTable.
                val charsIndex = params[0]
                val length = params[1]
                val keyIndex = params[2]
                val order = params[3]
                val charsCopy = CharArray(length)
                System.arraycopy(charTable, charsIndex, charsCopy, 0, length)
                var newShorts = charsCopy
                // Each output char is twice the input char, plus one when the matching message
                // byte is 1, minus the previous output char. For example, char 5 with byte 1 after
                // output 3 gives 10 + 1 - 3 = 8. The message must have at least length bytes.
                if (byteMessage != null) {
                    var lastShort = '\u0000'
                    newShorts = CharArray(length)
                    SharedState.index = 0
                    while (SharedState.index < length) {
                        val i = SharedState.index
                        val newShort: Char =
                            if (byteMessage[i].toInt() == 1) {
                                ((charsCopy[i].code shl 1) + 1 - lastShort.code).toChar()
                            } else {
                                ((charsCopy[i].code shl 1) - lastShort.code).toChar()
                            }
                        newShorts[i] = newShort
                        lastShort = newShorts[i]
                        SharedState.index++
                    }
                }
                // Rotates left by order, so with length 5 and order 2, "abcde" becomes "cdeab".
                if (order > 0) {
                    val prevShorts = CharArray(length)
                    System.arraycopy(newShorts, 0, prevShorts, 0, length)
                    System.arraycopy(prevShorts, 0, newShorts, length - order, order)
                    System.arraycopy(prevShorts, order, newShorts, 0, length - order)
                }
                // Reverses the chars, which happens after the rotation.
                if (shouldTranslateString) {
                    val reversedShorts = CharArray(length)
                    SharedState.index = 0
                    while (SharedState.index < length) {
                        reversedShorts[SharedState.index] = newShorts[length - SharedState.index - 1]
                        SharedState.index++
                    }
                    newShorts = reversedShorts
                }
                // Subtracts the key from every char only when it is positive, so 'd' (100) with
                // key 3 becomes 'a' (97).
                if (keyIndex > 0) {
                    SharedState.index = 0
                    while (SharedState.index < length) {
                        newShorts[SharedState.index] = (newShorts[SharedState.index].code - params[2]).toChar()
                        SharedState.index++
                    }
                }
                String(newShorts)
            }
            // The result is stored after the lock is released.
            result[0] = decoded
        }
    }
}

/**
 * Returns an empty string for names listed in HiddenTags.getNames, otherwise the entry's own text.
 */
private object ValueExtractor : Function1<TagEntry, String> {
    override fun invoke(entry: TagEntry): String = if (HiddenTags.getNames()
            .any { it == entry.getName() }) "" else entry.getText()
}

/**
 * Returns true when the entry name equals any name in TagRegistry.dataTags.
 */
private object DataTagMatcher : Function1<TagEntry, Boolean> {
    override fun invoke(entry: TagEntry): Boolean = TagRegistry.dataTags().stream()
        .anyMatch { it.equals(entry.getName()) }
}
