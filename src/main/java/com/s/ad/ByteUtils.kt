package com.s.ad

import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.app.selection.Hex
import com.s.k.CharState
import com.s.k.FeistelState
import kotlin.math.sign

/**
 * Utility for byte array manipulation and conversion.
 * Provides operations for hex decoding, nibble mapping, byte copying and BCD packing.
 */
object ByteUtils {

    // Substitution table and its row width, used by the pair decoder
    private val substitutionTable = charArrayOf()
    private const val TABLE_WIDTH = '\u0006'

    // Key used by the block decoder
    private val blockKey = intArrayOf()

    /**
     * Joins the bytes into one string, each byte formatted with the decoded pattern.
     * @param bytes Input byte array
     * @return Joined representation
     */
    @JvmStatic
    fun formatBytes(bytes: ByteArray): String {
        return bytes.joinToString("") { byte ->
            String.format(
                decodeBlocks(intArrayOf(-1943126476, 1232704297), 5 - SystemClock.uptimeMillis().sign).intern(),
                byte
            )
        }
    }
    
    /**
     * Clears byte array contents by zeroing all elements.
     * @param target Target byte array
     */
    @JvmStatic
    fun clear(target: ByteArray) {
        for (i in target.indices) {
            target[i] = 0
        }
    }
    
    /**
     * Prepends ASCII ';' (0x3B) to byte array.
     * @param input Input byte array
     * @return New array with prefix
     */
    @JvmStatic
    fun prependSemicolon(input: ByteArray): ByteArray {
        val result = ByteArray(input.size + 1)
        result[0] = 0x3B
        copyRange(input, result, 1, 0, input.size)
        return result
    }
    
    /**
     * Appends ASCII '?' (0x3F) to byte array.
     * @param input Input byte array
     * @return New array with suffix
     */
    @JvmStatic
    fun appendQuestionMark(input: ByteArray): ByteArray {
        val result = ByteArray(input.size + 1)
        result[input.size] = 0x3F
        copyRange(input, result, 0, 0, input.size)
        return result
    }
    
    /**
     * Replaces all occurrences of source byte with replacement.
     * @param input Input byte array
     * @param source Byte value to replace
     * @param replacement Replacement byte value
     * @return Modified array (same instance)
     */
    @JvmStatic
    fun replaceByte(input: ByteArray, source: Byte, replacement: Byte): ByteArray {
        for (i in input.indices) {
            if (input[i] == source) {
                input[i] = replacement
            }
        }
        return input
    }
    
    /**
     * Copies range of bytes between arrays.
     * @param bytes Source array
     * @param target Destination array
     * @param shift Destination offset
     * @param start Source offset
     * @param range Number of bytes to copy
     */
    @JvmStatic
    fun copyRange(bytes: ByteArray, target: ByteArray, shift: Int, start: Int, range: Int) {
        if (range + shift > target.size || bytes.size < range + start) {
            throw RuntimeException(
                "${decodePairs((94 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toByte(), 44 - ViewConfiguration.getZoomControlsTimeout().sign, "").intern()}$start" +
                    "${decodePairs((14 + (ViewConfiguration.getLongPressTimeout() shr 16)).toByte(), 10 + (ViewConfiguration.getMinimumFlingVelocity() shr 16), "").intern()}${bytes.size}"
            )
        }
        for (i in 0 until range) {
            target[i + shift] = bytes[i + start]
        }
    }
    
    /**
     * Maps every nibble, high nibble first, through the nibble table.
     * @param bytes Input byte array
     * @return Two mapped bytes per input byte
     */
    @JvmStatic
    fun toHexBytes(bytes: ByteArray): ByteArray {
        val hexString = CharArray(bytes.size shl 1)
        for (idx in bytes.indices) {
            val value = (bytes[idx].toInt() shr 4) and 0x0F
            hexString[idx shl 1] = Hex.hexDigits()[value].toInt().toChar()
            hexString[(idx shl 1) + 1] = Hex.hexDigits()[bytes[idx].toInt() and 0x0F].toInt().toChar()
        }
        return ByteArray(hexString.size) { hexString[it].toByte() }
    }
    
    /**
     * Performs XOR operation between byte arrays.
     * @param src Source array
     * @param key Key array
     * @return XOR result
     */
    @JvmStatic
    fun xorBytes(src: ByteArray, key: ByteArray): ByteArray {
        val result = ByteArray(src.size)
        for (i in key.indices) {
            result[i] = (src[i].toInt() xor key[i].toInt()).toByte()
        }
        return result
    }
    
    /**
     * Packs the decimal digits of a long value as BCD, two digits per byte,
     * tens digit in the high nibble, least significant pair in the last byte.
     * @param value Long value
     * @param bytes Number of BCD bytes to produce
     * @return BCD byte array
     */
    @JvmStatic
    fun longToBcd(value: Long, bytes: Int): ByteArray {
        val result = ByteArray(bytes)
        var currentValue = value
        for (i in bytes - 1 downTo 0) {
            val remainder = currentValue % 100
            result[i] = (((remainder / 10) shl 4) or (remainder % 10)).toByte()
            currentValue /= 100
        }
        return result
    }
    
    /**
     * Converts hex string to byte array.
     * @param hex Hex string
     * @return Byte array from hex
     */
    @JvmStatic
    fun fromHexString(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            bytes[i] = hex.substring(i shl 1, (i shl 1) + 2).toInt(16).toByte()
        }
        return bytes
    }
    
    /**
     * Extracts first n bytes from array.
     * @param source Source array
     * @param count Number of bytes to extract
     * @return New array with extracted bytes
     */
    @JvmStatic
    fun takeBytes(source: ByteArray, count: Int): ByteArray {
        return source.copyOf(minOf(count, source.size))
    }

    // Decodes an encoded string by character pairs against the substitution table
    private fun decodePairs(offset: Byte, length: Int, encoded: String): String {
        val chars = encoded.toCharArray()
        synchronized(CharState.lock) {
            val table = substitutionTable
            var remaining = length
            val width = TABLE_WIDTH.code
            val result = CharArray(remaining)
            if (remaining % 2 != 0) {
                remaining--
                result[remaining] = (chars[remaining].code - offset).toChar()
            }
            if (remaining > 1) {
                CharState.index = 0
                while (CharState.index < remaining) {
                    CharState.first = chars[CharState.index]
                    CharState.second = chars[CharState.index + 1]
                    if (CharState.first == CharState.second) {
                        result[CharState.index] = (CharState.first.code - offset).toChar()
                        result[CharState.index + 1] = (CharState.second.code - offset).toChar()
                    } else {
                        CharState.firstRow = CharState.first.code / width
                        CharState.firstColumn = CharState.first.code % width
                        CharState.secondRow = CharState.second.code / width
                        CharState.secondColumn = CharState.second.code % width
                        if (CharState.firstColumn == CharState.secondColumn) {
                            CharState.firstRow = (CharState.firstRow + width - 1) % width
                            CharState.secondRow = (CharState.secondRow + width - 1) % width
                            val firstIndex = CharState.firstRow * width + CharState.firstColumn
                            val secondIndex = CharState.secondRow * width + CharState.secondColumn
                            result[CharState.index] = table[firstIndex]
                            result[CharState.index + 1] = table[secondIndex]
                        } else if (CharState.firstRow == CharState.secondRow) {
                            CharState.firstColumn = (CharState.firstColumn + width - 1) % width
                            CharState.secondColumn = (CharState.secondColumn + width - 1) % width
                            val firstIndex = CharState.firstRow * width + CharState.firstColumn
                            val secondIndex = CharState.secondRow * width + CharState.secondColumn
                            result[CharState.index] = table[firstIndex]
                            result[CharState.index + 1] = table[secondIndex]
                        } else {
                            val firstIndex = CharState.firstRow * width + CharState.secondColumn
                            val secondIndex = CharState.secondRow * width + CharState.firstColumn
                            result[CharState.index] = table[firstIndex]
                            result[CharState.index + 1] = table[secondIndex]
                        }
                    }
                    CharState.index += 2
                }
            }
            for (i in result.indices) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }
    }

    // Decodes an encoded string from 32-bit blocks with a 16-round Feistel network
    private fun decodeBlocks(encoded: IntArray, length: Int): String {
        synchronized(FeistelState.lock) {
            val block = CharArray(4)
            val result = CharArray(encoded.size shl 1)
            val key = blockKey.clone()
            FeistelState.index = 0
            while (FeistelState.index < encoded.size) {
                block[0] = (encoded[FeistelState.index] shr 16).toChar()
                block[1] = encoded[FeistelState.index].toChar()
                block[2] = (encoded[FeistelState.index + 1] shr 16).toChar()
                block[3] = encoded[FeistelState.index + 1].toChar()
                FeistelState.left = (block[0].code shl 16) + block[1].code
                FeistelState.right = (block[2].code shl 16) + block[3].code
                FeistelState.transformKey(key)
                for (round in 0 until 16) {
                    FeistelState.left = FeistelState.left xor key[round]
                    FeistelState.right = FeistelState.roundFunction(FeistelState.left) xor FeistelState.right
                    val swap = FeistelState.left
                    FeistelState.left = FeistelState.right
                    FeistelState.right = swap
                }
                val swap = FeistelState.left
                FeistelState.left = FeistelState.right
                FeistelState.right = swap
                FeistelState.right = swap xor key[16]
                FeistelState.left = FeistelState.left xor key[17]
                block[0] = (FeistelState.left ushr 16).toChar()
                block[1] = FeistelState.left.toChar()
                block[2] = (FeistelState.right ushr 16).toChar()
                block[3] = FeistelState.right.toChar()
                FeistelState.transformKey(key)
                result[FeistelState.index shl 1] = block[0]
                result[(FeistelState.index shl 1) + 1] = block[1]
                result[(FeistelState.index shl 1) + 2] = block[2]
                result[(FeistelState.index shl 1) + 3] = block[3]
                FeistelState.index += 2
            }
            return String(result, 0, length)
        }
    }
}
