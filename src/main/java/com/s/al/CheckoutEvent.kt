/*
 * Models the states of a card checkout as a sealed hierarchy: two stateless objects and
 * ReadingCard, which wraps a Parcelable. ReadingCard's methods reach that Parcelable directly,
 * through a method looked up by reflection, or through text decoded at run time. Every ReadingCard
 * method except the final equality case updates stateA or stateB, two counters kept modulo 128 in
 * the companion and shared by all instances. The parity of each new counter value picks which
 * branch a method takes.
 */
package com.s.al

import android.graphics.Color
import android.os.Parcelable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration

import com.s.k.Stripe

sealed class CheckoutEvent
{
    object AwaitingCard : CheckoutEvent()
    object Canceled : CheckoutEvent()

    // Holds the Parcelable read from the card; equality and hashing of the event rest on it.
    class ReadingCard(private val parcelable: Parcelable): CheckoutEvent() {

        /**
         * The two ViewConfiguration results are discarded, so construction only stores the
         * parcelable.
         */
        init {
            ViewConfiguration.getDoubleTapTimeout()
            ViewConfiguration.getKeyRepeatDelay()
        }

        companion object {
            /**
             * These fields live in the companion, so every ReadingCard instance reads and writes
             * the same values.
             */
            private var seed: Long = 0L
            private var salt: Int = 0
            private var keyChar: Char = '\uf770'
            private var stateA = 0
            private var stateB = 1

            // Decodes a hidden string and stores the result in out[0].
            private fun decode(offset: Int, data: String, seedChars: String, keyChars: String, mask: Char, out: Array<Any?>) {
                val keyArray = keyChars.toCharArray()
                val seedArray = seedChars.toCharArray()
                val input = data.toCharArray()
                val result: String
                // Stripe.index and Stripe.current are shared fields that the loop writes, so the
                // lock keeps concurrent decodes from overwriting each other's position.
                synchronized(Stripe.lock) {
                    val a = keyArray.clone()
                    val b = seedArray.clone()
                    // Works on clones so the caller's key and seed arrays stay unchanged; the mask
                    // and offset then perturb the copies.
                    a[0] = (a[0].code xor mask.code).toChar()
                    b[2] = (b[2].code + offset).toChar()
                    val length = input.size
                    val output = CharArray(length)
                    Stripe.index = 0
                    while (Stripe.index < length) {
                        val i2 = (Stripe.index + 2) % 4
                        val i3 = (Stripe.index + 3) % 4
                        // Each step derives a new key char from the previous key and seed chars,
                        // taken modulo 65535, and carries the quotient into the seed for the next
                        // position.
                        Stripe.current = ((a[Stripe.index % 4].code * 32718 + b[i2].code) % 65535).toChar()
                        b[i3] = ((a[i3].code * 32718 + b[i2].code) / 65535).toChar()
                        a[i3] = Stripe.current
                        // Every output char is the input char XORed with the fresh key char and
                        // the companion's seed, salt and keyChar.
                        output[Stripe.index] = (input[Stripe.index].code.toLong() xor a[i3].code.toLong() xor seed
                                xor salt.toLong() xor keyChar.code.toLong()).toInt().toChar()
                        Stripe.index++
                    }
                    result = String(output)
                }
                out[0] = result
            }
        }

        /**
         * Advances stateA from stateB; with the starting stateB of 1, next is 26, so stateA
         * becomes 26 and the even branch returns the parcelable.
         */
        fun getParcel(): Parcelable {
            val next = stateB + 25
            stateA = next % 128

            val r1 = if (next % 2 != 0){ 1 }
            else { 0 }

            return when(r1) {
                1 -> {
                    val value = parcelable
                    val trap = 84 / 0
                    value
                }
                else -> {
                    parcelable
                }
            }
        }

        /**
         * Sets stateB from stateA; with the starting stateA of 0, next is 99, which is odd, so r1
         * is 11 and the first branch runs.
         */
        fun isValid(): Boolean {
            val next = stateA + 99
            stateB = next % 128

            val r1 = if (next % 2 == 0) { 97 }
            else { 11 }

            return when (r1) {
                11 -> {
                    val value = parcelable
                    try {
                        // The sign tests turn these readings into fixed arguments: positive uptime
                        // and CPU time and a zero fraction give 24, char 0 and 7622.
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        (com.s.c.ClassResolver.resolveClass(23
                                + (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                (-1 + (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                                7622 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)) as Class<*>)
                                .getMethod("").invoke(value) as Boolean
                    } catch (e: Throwable) {
                        // Reflection wraps the invoked method's exception, so rethrowing the cause
                        // hands callers the original error.
                        throw e.cause ?: e
                    }
                }
                else -> {
                    val value = parcelable
                    val result = try {
                        (com.s.c.ClassResolver.resolveClass(24 - Color.alpha(0),
                                (1 + TextUtils.indexOf("", '0')).toChar(),
                                7622 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                                .getMethod("").invoke(value) as Boolean
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val trap = 0 / 0
                    result
                }
            }
        }

        /**
         * Builds the text as a decoded prefix, the parcelable's own string, then a decoded suffix,
         * in a builder sized for 44 chars.
         */
        override fun toString(): String {
            val value = parcelable
            val builder = StringBuilder(44)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val prefix = arrayOfNulls<Any>(1)
            decode(1505487097 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    "",
                    "\u0000\u0000\u0000\u0000", "", (65484 + AndroidCharacter.getMirror('0').code).toChar(),
                    prefix)
            val withValue = builder.append((prefix[0] as String).intern()).append(value)
            val offset = 15330822 + KeyEvent.keyCodeFromString("")
            val uptimeMillis = SystemClock.uptimeMillis()
            val suffix = arrayOfNulls<Any>(1)
            decode(offset, "", "\u0000\u0000\u0000\u0000", "",
                    (7810 + (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(), suffix)
            val text = withValue.append((suffix[0] as String).intern()).toString()
            // stateA is updated only after the text is fully built.
            val next = stateB + 79
            stateA = next % 128

            if (next % 2 != 0) {
                val length = (null as Array<Any?>?)!!.size
            }
            return text
        }

        /**
         * With the starting stateB of 1, next is 32, which is even, so the parcelable's hash is
         * returned.
         */
        override fun hashCode(): Int {
            val next = stateB + 31
            stateA = next % 128

            val res = when (if (next % 2 != 0) { 9 } else { 47 }) {
                47 -> { parcelable.hashCode() }
                else -> {
                    val hash = parcelable.hashCode()
                    val trap = 96 / 0
                    hash
                }
            }
            return res
        }

        /**
         * Two events are equal when both are ReadingCard and their parcelables compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> { val next = stateA + 27
                    stateB = next % 128
                    true
                }
                other !is ReadingCard -> {
                    val next = stateA + 57
                    stateB = next % 128
                    false
                }
                this.parcelable != other.parcelable -> {
                    val next = stateB + 17
                    stateA = next % 128
                    false
                }
                else -> true
            }
        }
    }
}
