package com.s.ad

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import com.stripe.proto.model.config.ContactlessCombination

/**
 * Reads one entry from a ContactlessCombination by reflection. It takes a list field from the
 * combination, scans the list for the first item whose selector field equals matchField, and
 * returns that item's value field either hex-decoded to bytes or as a String. The caller's default
 * is returned when no item matches or the value is null. Every class and field name is produced at
 * runtime by decodeChars from entries of the bytes table. decodeChars also advances the shared
 * counter and cursor, and the parity of that step picks which decoding formula runs, so the order
 * of calls affects later decodes; none of this state is locked.
 */
object CombinationFieldReader {

    /**
     * MAX_LEN ushr 2 is 56, which is the second argument when the outer class name is decoded.
     */
    const val MAX_LEN = 226

    private var bytes = byteArrayOf()

    private var chars = charArrayOf()

    private var intState = 0

    private var flagA = false

    private var flagB = false

    private var counter = 0

    private var cursor = 1

    /**
     * With counter still 0 after the reset, cursor starts at (0 + 65) % 128 = 65.
     */
    init {
        initState()
        val step = counter + 65
        cursor = step % 128
    }

    // Returns the value of the entry whose selector equals matchField, decoded to bytes, or default.
    @JvmStatic
    fun readBytes(
        combination: ContactlessCombination,
        matchField: String,
        default: ByteArray
    ): ByteArray {
        Color.red(0)
        Process.myTid()
        SystemClock.uptimeMillis()
        val classNameOut = arrayOfNulls<Any>(1)
        decodeChars((-bytes[38]).toByte(), (MAX_LEN ushr 2).toByte().toShort(), bytes[20].toInt(), classNameOut)
        val classA = Class.forName(classNameOut[0] as String)
        val listKey = bytes[48]
        val selectorKey = (-bytes[25]).toByte()
        val listNameOut = arrayOfNulls<Any>(1)
        decodeChars(listKey, selectorKey.toShort(), (selectorKey.toInt() and 0xf0).toByte().toInt(), listNameOut)
        // The decoded field must hold an Iterable; a null or non-Iterable value makes the cast
        // throw.
        val items = (classA.getField(listNameOut[0] as String).get(combination) as Iterable<*>).iterator()
        var matchedItem: Any? = null
        while (items.hasNext()) {
            val step = cursor + 109
            counter = step % 128
            val item = items.next()
            val itemClassOut = arrayOfNulls<Any>(1)
            // The item class name is decoded again on every pass with the same arguments.
            decodeChars((-bytes[38]).toByte(), bytes[20].toShort(), (-bytes[38]).toByte().toInt(), itemClassOut)
            val classB = Class.forName(itemClassOut[0] as String)
            val nameKey = bytes[48]
            val selectorNameOut = arrayOfNulls<Any>(1)
            decodeChars(
                nameKey,
                (nameKey.toInt() or 0x38).toByte().toShort(),
                (bytes[49] - 1).toByte().toInt(),
                selectorNameOut
            )
            // == calls equals, so the selector is compared by content, and break keeps the first
            // matching item.
            if (classB.getField(selectorNameOut[0] as String).get(item) == matchField) {
                matchedItem = item
                break
            }
        }
        if (matchedItem != null) {
            val step = counter + 29
            cursor = step % 128
            val valueClassOut = arrayOfNulls<Any>(1)
            decodeChars((-bytes[38]).toByte(), bytes[20].toShort(), (-bytes[38]).toByte().toInt(), valueClassOut)
            val classC = Class.forName(valueClassOut[0] as String)
            val valueNameOut = arrayOfNulls<Any>(1)
            decodeChars(bytes[20], bytes[6].toShort(), 46, valueNameOut)
            val value = classC.getField(valueNameOut[0] as String).get(matchedItem) as String?
            if (value != null) {
                // Only a non-null value is hex-decoded; a missing match or a null value falls
                // through to default.
                return ByteUtils.fromHexString(value)
            }
        }
        return default
    }

    // Returns the value of the entry whose selector equals matchField, or default.
    @JvmStatic
    fun readString(
        combination: ContactlessCombination,
        matchField: String,
        default: String
    ): String {
        View.MeasureSpec.makeMeasureSpec(0, 0)
        TextUtils.lastIndexOf("", '0')
        ViewConfiguration.getEdgeSlop()
        val classNameOut = arrayOfNulls<Any>(1)
        decodeChars((-bytes[38]).toByte(), (MAX_LEN ushr 2).toByte().toShort(), bytes[20].toInt(), classNameOut)
        val classA = Class.forName(classNameOut[0] as String)
        val listKey = bytes[48]
        val selectorKey = (-bytes[25]).toByte()
        val listNameOut = arrayOfNulls<Any>(1)
        decodeChars(listKey, selectorKey.toShort(), (selectorKey.toInt() and 0xf0).toByte().toInt(), listNameOut)
        val items = (classA.getField(listNameOut[0] as String).get(combination) as Iterable<*>).iterator()
        var matchedItem: Any? = null
        while (items.hasNext()) {
            val item = items.next()
            val itemClassOut = arrayOfNulls<Any>(1)
            decodeChars((-bytes[38]).toByte(), bytes[20].toShort(), (-bytes[38]).toByte().toInt(), itemClassOut)
            val classB = Class.forName(itemClassOut[0] as String)
            val nameKey = bytes[48]
            val selectorNameOut = arrayOfNulls<Any>(1)
            decodeChars(
                nameKey,
                (nameKey.toInt() or 0x38).toByte().toShort(),
                (bytes[49] - 1).toByte().toInt(),
                selectorNameOut
            )
            // Unlike readBytes, the counter here advances only when an item matches.
            if (classB.getField(selectorNameOut[0] as String).get(item) == matchField) {
                val step = cursor + 117
                counter = step % 128
                matchedItem = item
                break
            }
        }
        if (matchedItem != null) {
            val valueClassOut = arrayOfNulls<Any>(1)
            decodeChars((-bytes[38]).toByte(), bytes[20].toShort(), (-bytes[38]).toByte().toInt(), valueClassOut)
            val classC = Class.forName(valueClassOut[0] as String)
            val valueNameOut = arrayOfNulls<Any>(1)
            decodeChars(bytes[20], bytes[6].toShort(), 46, valueNameOut)
            val value = classC.getField(valueNameOut[0] as String).get(matchedItem) as String?
            if (value != null) {
                val step = cursor + 57
                counter = step % 128
                return value
            }
            // A matched item whose value field is null still yields the default.
            return default
        }
        return default
    }

    /**
     * Sets the table-related fields to their starting values; init calls it once, before cursor is
     * seeded.
     */
    private fun initState() {
        flagA = true
        chars = charArrayOf()
        flagB = true
        intState = 230
    }

    // Decodes an encoded string from the byte table and stores it in out[0].
    private fun decodeChars(
        cap0: Byte,
        cap1: Short,
        cap2: Int,
        out: Array<Any?>
    ) {
        // The step parity chooses the branch; for example, counter 0 gives step 101, which is odd,
        // so the second branch runs.
        val step = counter + 101
        cursor = step % 128
        val source: ByteArray? = bytes
        var index: Int
        var last: Int
        var value: Int
        var pos: Int
        val decoded: ByteArray
        var previous = 0
        var delta = 0
        if (step % 2 == 0) {
            index = 1
            // This branch sizes the output as 101 / cap2, so a cap2 of 0 throws
            // ArithmeticException.
            last = 101 / cap2
            value = 126 shr cap0.toInt()
            pos = 89 - cap1
            decoded = ByteArray(last)
            last += 24
        } else {
            index = 0
            // This branch writes 52 - cap2 bytes from index 0 up to last; for example, cap2 of 46
            // gives six bytes.
            last = 52 - cap2
            value = 118 - cap0
            pos = 64 - cap1
            decoded = ByteArray(last)
            last--
        }
        var emit = source != null
        if (!emit) {
            val next = counter + 77
            cursor = next % 128
            previous = value
            delta = pos
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
        // The loop alternates two steps: it writes value at index and reads the next delta from
        // source[pos], then computes value = previous - delta + 2; for example, previous 100 and
        // delta 30 give 72.
        while (true) {
            if (emit) {
                pos++
                decoded[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the string has as
                    // many characters as decoded has bytes.
                    val result = String(decoded, Charsets.ISO_8859_1)
                    val done = counter + 37
                    cursor = done % 128
                    out[0] = result
                    return
                }
                index++
                previous = value
                delta = source!![pos].toInt()
                val next = counter + 21
                cursor = next % 128
                emit = false
                continue
            }
            value = previous - delta + 2
            emit = true
        }
    }
}
