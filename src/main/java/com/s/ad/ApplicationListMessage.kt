package com.s.ad

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.s.k.DecoderState

/**
 * Formats a list of application groups as one string. For each inner list it picks an application
 * with EmvSelector in default mode; if that choice has a payload, the bytes go to a static method
 * found by reflection, with its class and method names produced at runtime by decodeChars. The
 * result for each group, or an empty string when there is none, is joined and wrapped between two
 * more decoded strings around the superclass's toString. decodeChars runs a keyed character
 * transform while holding DecoderState.lock, because it uses DecoderState.index and current as
 * scratch state shared with other callers. The companion counters are shared by all instances and
 * are updated without locking.
 */
class ApplicationListMessage(private val lists: List<List<EmvApplication>>, terminalInfo: ByteArray?) :
    PaymentPayload(terminalInfo, false, 0) {
    init {
        View.resolveSize(0, 0)
        ViewConfiguration.getZoomControlsTimeout()
    }

    override fun toString(): String {
        val results = lists.map { list ->
            val providerApplication = EmvSelector.select(list, SelectionMode.DEFAULT)
            val payload = providerApplication?.payload()
            val value: Any? = if (payload != null) {
                val p: Int = counter + 27
                cursorB = p % 128
                try {
                    val className = arrayOfNulls<Any>(1)
                    decodeChars(
                        -1 + ViewConfiguration.getScrollFriction().compareTo(0.0f),
                        "",
                        "\u0000\u0000\u0000\u0000",
                        "",
                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        className
                    )
                    // The decoded text is resolved with Class.forName, so a name that does not
                    // match a loadable class throws ClassNotFoundException, which the catch below
                    // passes on.
                    val owner = Class.forName((className[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeChars(
                        -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                        "",
                        "\u0000\u0000\u0000\u0000",
                        "",
                        (1 + ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                        methodName
                    )
                    // getMethod needs a public method taking a single ByteArray, and invoking it
                    // with a null receiver needs that method to be static; its return value
                    // becomes this group's value.
                    owner.getMethod((methodName[0] as String).intern(), ByteArray::class.java).invoke(null, payload)
                } catch (t: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException,
                    // so the underlying cause is rethrown when there is one; otherwise the
                    // Throwable itself is rethrown.
                    throw t.cause ?: t
                }
            } else {
                val r: Int = cursorB + 65
                counter = r % 128
                null
            }
            // A null return from the invoked method is also turned into an empty string, so every
            // group adds an entry to the joined text.
            value ?: ""
        }
        // joinToString with no arguments separates entries with ", ".
        val result = results.joinToString()
        val superOutput = super.toString()
        val prefix = arrayOfNulls<Any>(1)
        decodeChars(
            458893812 + MotionEvent.axisFromString(""),
            "",
            "\u0000\u0000\u0000\u0000",
            "",
            View.resolveSizeAndState(0, 0, 0).toChar(),
            prefix
        )
        val separator = arrayOfNulls<Any>(1)
        decodeChars(
            -322597354 - (ViewConfiguration.getJumpTapTimeout() shr 16),
            "",
            "\u0000\u0000\u0000\u0000",
            "",
            (25837 - TextUtils.getOffsetAfter("", 0)).toChar(),
            separator
        )
        // The output order is the prefix, then the joined group values, then the separator, then
        // the superclass's text.
        return buildString {
            append((prefix[0] as String).intern())
            append(result)
            append((separator[0] as String).intern())
            append(superOutput)
        }
    }

    companion object {
        private var keyLong = 0L
        private var keyInt = 0
        private var keyChar = '\u9033'
        private var counter = 0
        private var cursorB = 1

        // Decodes an encoded string literal and stores it in out[0].
        private fun decodeChars(
            shift: Int,
            data: String,
            seed: String,
            key: String,
            mask: Char,
            out: Array<Any?>
        ) {
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val dataChars = data.toCharArray()
            // The lock keeps other callers from changing the shared index and current values while
            // one decode is running.
            val decodedString = synchronized(DecoderState.lock) {
                val state = keyChars.clone()
                // state and feedback are both indexed modulo 4, so the seed must have at least
                // four characters; here it has exactly four.
                val feedback = seedChars.clone()
                state[0] = (state[0].code xor mask.code).toChar()
                // Adding an Int to a Char wraps within 16 bits, so shift perturbs the third
                // feedback slot before the loop starts.
                feedback[2] = feedback[2] + shift
                val length = dataChars.size
                val decoded = CharArray(length)
                DecoderState.index = 0
                while (DecoderState.index < length) {
                    val idx2 = (DecoderState.index + 2) % 4
                    val idx3 = (DecoderState.index + 3) % 4
                    // Each step multiplies a state character by 32718, adds a feedback character,
                    // keeps the remainder mod 65535 as the new state and stores the quotient as
                    // the next feedback; for index 0 this reads feedback[2] and writes slot 3.
                    DecoderState.current =
                        ((state[DecoderState.index % 4].code * 32718 + feedback[idx2].code) % 65535).toChar()
                    feedback[idx3] = ((state[idx3].code * 32718 + feedback[idx2].code) / 65535).toChar()
                    state[idx3] = DecoderState.current
                    // The output character is the input character XORed with the new state
                    // character and with the three companion key fields, then cut back to 16 bits,
                    // so the output has the same length as data.
                    decoded[DecoderState.index] = (dataChars[DecoderState.index].code.toLong()
                            xor state[idx3].code.toLong()
                            xor keyLong
                            xor keyInt.toLong()
                            xor keyChar.code.toLong()).toInt().toChar()
                    DecoderState.index++
                }
                String(decoded)
            }
            out[0] = decodedString
        }
    }
}
