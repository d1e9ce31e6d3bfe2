/*
 * Holds a ConstraintLayout and two ids as a value-like key: equals and hashCode use all three
 * fields, and toString places them between literal text pieces. Each piece is built at call time
 * by the companion's decode, which runs a keyed character mix while holding a lock on
 * MixCipherState, so concurrent calls don't disturb each other's shared index and current fields.
 */
package com.s.r

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.strings.MixCipherState

class LayoutConfig(val layout: ConstraintLayout, val startId: Int, val endId: Int) {
    override fun hashCode(): Int {
        // The usual 31-multiplier combination over the same three fields equals checks, so equal
        // objects hash alike.
        var result = layout.hashCode()
        result = 31 * result + startId.hashCode()
        result = 31 * result + endId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutConfig) return false

        if (layout != other.layout) return false

        if (startId != other.startId) return false

        if (endId != other.endId) return false
        return true
    }

    override fun toString(): String {
        // 79 is only the starting capacity; the builder grows if the text is longer.
        return StringBuilder(79)
            .append(decode(1063778184 - Color.blue(0), "", "\u0000\u0000\u0000\u0000", "",
                ExpandableListView.getPackedPositionGroup(0L).toChar()).intern())
            .append(layout)
            .append(decode(710624106 - Drawable.resolveOpacity(0, 0), "", "\u0000\u0000\u0000\u0000", "",
                TextUtils.getOffsetAfter("", 0).toChar()).intern())
            .append(startId)
            .append(decode(Color.blue(0), "", "\u0000\u0000\u0000\u0000", "",
                (1 - SystemClock.uptimeMillis().compareTo(0L)).toChar()).intern())
            .append(endId)
            .append(decode(164389047 + (ViewConfiguration.getLongPressTimeout() shr 16), "", "\u0000\u0000\u0000\u0000", "",
                (30292 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()).intern())
            .toString()
    }

    companion object {
        private var longKey = 0L
        private var intKey = 0
        /**
         * These three values are xored into every output character on top of the rolling key
         * stream.
         */
        private var charKey = '\u895a'

        // Decodes an embedded string using the shared cipher state.
        private fun decode(seed: Int, data: String, state: String, key: String, mask: Char): String {
            val dataChars = data.toCharArray()
            val stateSource = state.toCharArray()
            val keySource = key.toCharArray()
            return synchronized(MixCipherState.lock) {
                // Clones are mutated rather than the source arrays, so each call starts from the
                // same inputs.
                val keyChars = keySource.clone()
                val stateChars = stateSource.clone()
                // The mask alters the first key char and the seed shifts the third state char,
                // giving each call its own stream.
                keyChars[0] = (keyChars[0].code xor mask.code).toChar()
                stateChars[2] = (stateChars[2].code + seed).toChar()
                val length = dataChars.size
                val result = CharArray(length)
                MixCipherState.index = 0
                while (MixCipherState.index < length) {
                    // At index 0, stateIndex is 2 and keyIndex is 3; at index 1 they are 3 and 0.
                    // Each step reads one slot of a rotating four-slot window and rewrites
                    // another.
                    val stateIndex = (MixCipherState.index + 2) % 4
                    val keyIndex = (MixCipherState.index + 3) % 4
                    // The remainder (key*32718 + state) mod 65535 becomes the new key char, and
                    // the next line stores the quotient as carry into state, a multiply-with-carry
                    // step.
                    MixCipherState.current =
                        ((keyChars[MixCipherState.index % 4].code * 32718 + stateChars[stateIndex].code) % 65535).toChar()
                    stateChars[keyIndex] = ((keyChars[keyIndex].code * 32718 + stateChars[stateIndex].code) / 65535).toChar()
                    keyChars[keyIndex] = MixCipherState.current
                    // The output char is the data char xor the key char just written xor the three
                    // companion keys, narrowed to 16 bits.
                    result[MixCipherState.index] = (dataChars[MixCipherState.index].code.toLong()
                            xor keyChars[keyIndex].code.toLong()
                            xor longKey
                            xor intKey.toLong()
                            xor charKey.code.toLong()).toInt().toChar()
                    MixCipherState.index++
                }
                String(result)
            }
        }
    }
}
