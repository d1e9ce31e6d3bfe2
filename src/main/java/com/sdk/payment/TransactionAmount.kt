/*
 * Holds a payment amount with its country and derives country-facing values from them. Either
 * constructor ends in the primary one, whose init block builds a property reference bound to the
 * country code from a class resolved by ClassResolver; countryLabel reads through that reference.
 * formattedCountry, toString and hashCode get their format pattern, text pieces and method name at
 * runtime from the companion's decoding helpers, which read tables that initTables fills.
 * applicationIds follows a chain of four fields on the current ReaderConfig by reflection, keeps
 * entries the AidRegistry recognizes and converts them to ApplicationIds, otherwise returning the
 * configured defaults. Most members also step the shared evenState and oddState counters, and some
 * branch or throw on their parity.
 */
package com.sdk.payment

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.neovisionaries.i18n.CountryCode
import com.sdk.config.ReaderConfig
import com.sdk.decode.CharCipherState
import com.sdk.decode.StringCipherState
import com.sdk.emv.AidRegistry
import com.sdk.loader.ClassResolver
import com.stripe.jvmcore.currency.Amount
import com.stripe.jvmcore.hardware.emv.ApplicationId
import com.stripe.jvmcore.hardware.emv.getApplicationIdOrNull
import kotlin.reflect.KProperty0

/**
 * Because equals, hashCode and toString are written out below, the data class generates only copy
 * and the component functions.
 */
data class TransactionAmount(
    val amount: Amount,
    private val countryCode: CountryCode
) {
    /** Property reference bound to [countryCode]; its class is resolved from an encoded name. */
    private val countryLabelProperty: KProperty0<*>

    /**
     * The platform calls before the try discard their results; only the resolved class, built
     * through its single-argument constructor with countryCode, yields the property.
     */
    init {
        TextUtils.getOffsetBefore("", 0)
        ViewConfiguration.getWindowTouchSlop()
        Process.myPid()
        ViewConfiguration.getJumpTapTimeout()
        ViewConfiguration.getMaximumFlingVelocity()
        ViewConfiguration.getGlobalActionKeyTimeout()
        ViewConfiguration.getPressedStateDuration()
        TextUtils.indexOf("", "", 0, 0)
        val property = try {
            // Color.green(0) is 0, so the length passed is 24; the sign comparisons below reduce
            // each platform value to -1, 0 or 1, so only its sign shifts the other two arguments.
            val length = 24 - Color.green(0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            (ClassResolver.resolve(
                length,
                (30788 + (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                7754 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            ) as Class<*>).getDeclaredConstructor(Any::class.java).newInstance(countryCode)
        } catch (e: Throwable) {
            // Reflection wraps constructor failures, so the cause is rethrown when present and
            // callers see the constructor's own exception.
            throw e.cause ?: e
        }
        // A resolved class that is not a KProperty0 fails here with a ClassCastException, so
        // construction fails too.
        countryLabelProperty = property as KProperty0<*>
    }

    /**
     * Accepts an alpha-2 code such as "US" and converts it through the nv-i18n CountryCode lookup.
     */
    constructor(amount: Amount, countryCode: String) : this(amount, kotlin.run {
        TextUtils.indexOf("", '0', 0)
        TextUtils.indexOf("", "", 0, 0)
        ExpandableListView.getPackedPositionChild(0L)
        View.MeasureSpec.getSize(0)
        View.resolveSize(0, 0)
        Color.rgb(0, 0, 0)
        // getByAlpha2Code returns null for a code it does not know, and the non-null countryCode
        // parameter then rejects it with an exception.
        val byAlpha2Code = CountryCode.getByAlpha2Code(countryCode)
        Color.argb(0, 0, 0, 0)
        ViewConfiguration.getTouchSlop()
        ExpandableListView.getPackedPositionForGroup(0)
        ViewConfiguration.getKeyRepeatTimeout()
        TextUtils.getOffsetAfter("", 0)
        // The run block's value is its last expression, so this lookup result becomes the
        // countryCode argument.
        byAlpha2Code
    })

    /** The numeric country code, formatted with an encoded pattern. */
    val formattedCountry: String
        get() {
            // oddState is always odd, so entry is even; for example, oddState 1 gives entry 68 and
            // evenState 68.
            val entry = oddState + 67
            evenState = entry % 128
            val patternOut = arrayOfNulls<Any>(1)
            // resolveSizeAndState(0, 0, 0) and MeasureSpec.getMode(0) are both 0 here, so four
            // chars are decoded from charTable starting at offset 17.
            decodeChars(
                4 + View.resolveSizeAndState(0, 0, 0),
                (-1 - Process.getGidForName("")).toChar(),
                17 + View.MeasureSpec.getMode(0),
                patternOut
            )
            // The pattern is interned, so repeated reads reuse one String instance.
            val pattern = (patternOut[0] as String).intern()
            val formatArgs = arrayOfNulls<Any>(1)
            formatArgs[0] = countryCode.numeric
            // String.format uses the default locale with the ISO numeric country code as its only
            // argument.
            val formatted = String.format(pattern, *formatArgs.copyOf(formatArgs.size))
            ViewConfiguration.getLongPressTimeout()
            ViewConfiguration.getPressedStateDuration()
            SystemClock.uptimeMillis()
            // evenState is always even, so exit is odd and the formatted text is returned rather
            // than the exception below.
            val exit = evenState + 47
            oddState = exit % 128
            if (exit % 2 != 0) {
                return formatted
            }
            throw ArithmeticException("/ by zero")
        }

    val countryLabel: String
        get() {
            // Because oddState is odd, entry is always even and the first branch runs; both
            // branches return the same property value.
            val entry = oddState + 23
            evenState = entry % 128
            val label: String
            if (entry % 2 == 0) {
                // The bound property reads the country code's value, and the cast below fails if
                // it is not a String.
                val value = countryLabelProperty.get()
                KeyEvent.getModifierMetaStateMask()
                MotionEvent.axisFromString("")
                View.resolveSizeAndState(0, 0, 0)
                label = value as String
            } else {
                val value = countryLabelProperty.get()
                KeyEvent.getModifierMetaStateMask()
                MotionEvent.axisFromString("")
                View.resolveSizeAndState(1, 1, 1)
                label = value as String
            }
            return label
        }

    /**
     * Application ids read reflectively from the loaded reader configuration, keeping only entries
     * known to the AID registry; falls back to the configured defaults.
     */
    val applicationIds: List<ApplicationId>
        get() {
            // Only oddState changes here; the result depends on the ReaderConfig state alone.
            val entry = evenState + 89
            oddState = entry % 128
            // Any missing step in the chain (config not loaded, no current config, or a null field
            // at any level) falls through to the defaults at the end.
            if (ReaderConfig.isLoaded()) {
                val loaded = evenState + 91
                oddState = loaded % 128
                val config = ReaderConfig.current.get()
                if (config != null) {
                    val present = evenState + 53
                    oddState = present % 128
                    val configClassName = arrayOfNulls<Any>(1)
                    // Each class name and field name in the chain is produced at runtime by
                    // ReaderConfig.decode into a one-element array before Class.forName and
                    // getField use it.
                    ReaderConfig.decode(ReaderConfig.keys[79].toByte(), 604, ReaderConfig.keys[127].toByte(), configClassName)
                    val configClass = Class.forName(configClassName[0] as String)
                    val configFieldName = arrayOfNulls<Any>(1)
                    ReaderConfig.decode(ReaderConfig.keys[343].toByte(), 403, ReaderConfig.keys[127].toByte(), configFieldName)
                    // getField finds only public fields, including inherited ones, so a renamed or
                    // non-public field makes this throw instead of returning the defaults.
                    val firstLevel = configClass.getField(configFieldName[0] as String).get(config)
                    if (firstLevel != null) {
                        val firstState = oddState + 87
                        evenState = firstState % 128
                        val firstClassName = arrayOfNulls<Any>(1)
                        ReaderConfig.decode(
                            ReaderConfig.keys[215].toByte(),
                            (ReaderConfig.seed and 0x3de).toShort(),
                            ReaderConfig.keys[127].toByte(),
                            firstClassName
                        )
                        val firstClass = Class.forName(firstClassName[0] as String)
                        val firstFieldName = arrayOfNulls<Any>(1)
                        ReaderConfig.decode(44, 381, ReaderConfig.keys[15].toByte(), firstFieldName)
                        val secondLevel = firstClass.getField(firstFieldName[0] as String).get(firstLevel)
                        if (secondLevel != null) {
                            val secondKey = ReaderConfig.keys[15].toByte()
                            val secondClassName = arrayOfNulls<Any>(1)
                            ReaderConfig.decode(
                                secondKey,
                                (secondKey.toInt() or 0x4f).toShort(),
                                ReaderConfig.keys[127].toByte(),
                                secondClassName
                            )
                            val secondClass = Class.forName(secondClassName[0] as String)
                            val secondFieldName = arrayOfNulls<Any>(1)
                            ReaderConfig.decode(
                                (-ReaderConfig.keys[356]).toByte(),
                                102,
                                ReaderConfig.keys[127].toByte(),
                                secondFieldName
                            )
                            val thirdLevel = secondClass.getField(secondFieldName[0] as String).get(secondLevel)
                            if (thirdLevel != null) {
                                val thirdKey = ReaderConfig.keys[15].toByte()
                                val thirdClassName = arrayOfNulls<Any>(1)
                                ReaderConfig.decode(
                                    thirdKey,
                                    (thirdKey.toInt() or 0x1cb).toShort(),
                                    ReaderConfig.keys[127].toByte(),
                                    thirdClassName
                                )
                                val thirdClass = Class.forName(thirdClassName[0] as String)
                                val thirdFieldName = arrayOfNulls<Any>(1)
                                ReaderConfig.decode(45, 305, ReaderConfig.keys[127].toByte(), thirdFieldName)
                                val entries = thirdClass.getField(thirdFieldName[0] as String).get(thirdLevel)
                                // A non-null but empty collection produces an empty list, not the
                                // defaults.
                                if (entries != null) {
                                    val supported = ArrayList<Any?>()
                                    // The innermost value must be Iterable, otherwise the cast
                                    // throws a ClassCastException.
                                    val iterator = (entries as Iterable<*>).iterator()
                                    while (iterator.hasNext()) {
                                        val candidate = iterator.next()
                                        val lookup = AidRegistry.lookup
                                        val entryClassName = arrayOfNulls<Any>(1)
                                        ReaderConfig.decode(
                                            ReaderConfig.keys[11].toByte(),
                                            (ReaderConfig.seed or 0x146).toShort(),
                                            ReaderConfig.keys[127].toByte(),
                                            entryClassName
                                        )
                                        val entryClass = Class.forName(entryClassName[0] as String)
                                        val entryFieldName = arrayOfNulls<Any>(1)
                                        ReaderConfig.decode(
                                            54,
                                            (-ReaderConfig.keys[210]).toShort(),
                                            ReaderConfig.keys[390].toByte(),
                                            entryFieldName
                                        )
                                        // A candidate is kept only if the registry finds its
                                        // identifier string; candidates keep their original order.
                                        if (lookup.find(entryClass.getField(entryFieldName[0] as String).get(candidate) as String) != null) {
                                            supported.add(candidate)
                                        }
                                    }
                                    // The identifier is read a second time for each kept
                                    // candidate; ones that getApplicationIdOrNull cannot parse are
                                    // dropped, so ids can be shorter than supported.
                                    val ids = ArrayList<ApplicationId>()
                                    for (candidate in supported) {
                                        val entryClassName = arrayOfNulls<Any>(1)
                                        ReaderConfig.decode(
                                            ReaderConfig.keys[11].toByte(),
                                            (ReaderConfig.seed or 0x146).toShort(),
                                            ReaderConfig.keys[127].toByte(),
                                            entryClassName
                                        )
                                        val entryClass = Class.forName(entryClassName[0] as String)
                                        val entryFieldName = arrayOfNulls<Any>(1)
                                        ReaderConfig.decode(
                                            54,
                                            (-ReaderConfig.keys[210]).toShort(),
                                            ReaderConfig.keys[390].toByte(),
                                            entryFieldName
                                        )
                                        val applicationIdOrNull = getApplicationIdOrNull(
                                            entryClass.getField(entryFieldName[0] as String).get(candidate) as String
                                        )
                                        if (applicationIdOrNull != null) {
                                            ids.add(applicationIdOrNull)
                                        }
                                    }
                                    // oddState is odd, so exit is even and ids is returned rather
                                    // than the exception.
                                    val exit = oddState + 93
                                    evenState = exit % 128
                                    if (exit % 2 != 0) {
                                        throw NullPointerException()
                                    }
                                    return ids
                                }
                            }
                        }
                    }
                }
            }
            // Reached whenever the reflective chain stops at a missing config or a null value.
            return ReaderConfig.defaultApplicationIds
        }

    /**
     * Builds decoded text, then the amount, more decoded text, then the country code, and a final
     * decoded piece, in that order.
     */
    override fun toString(): String {
        val amount = this.amount
        val countryCode = this.countryCode
        // 67 is only the starting capacity; the builder grows if the text is longer.
        val builder = StringBuilder(67)
        val firstKey = (5 - ExpandableListView.getPackedPositionType(0L)).toByte()
        val maxVolume = AudioTrack.getMaxVolume()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val firstPart = arrayOfNulls<Any>(1)
        // The sign comparisons turn platform values into -1, 0 or 1; for a positive zoom-controls
        // timeout the length argument is -60, so with lengthBias 84 the piece has 24 chars.
        decodeString(
            firstKey,
            1643421672 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
            1569739340 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
            -61 + (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
            (-48 + AndroidCharacter.getMirror('0').code).toShort(),
            firstPart
        )
        val withAmount = builder.append((firstPart[0] as String).intern()).append(amount)
        val secondKey = (-56 + Gravity.getAbsoluteGravity(0, 0)).toByte()
        val secondOffset = 1643421694 - Color.argb(0, 0, 0, 0)
        val secondStart = 1569739308 - TextUtils.getOffsetAfter("", 0)
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val secondPart = arrayOfNulls<Any>(1)
        // For a positive scroll friction the length argument is -74, which lengthBias 84 turns
        // into 10 chars.
        decodeString(
            secondKey,
            secondOffset,
            secondStart,
            -75 + (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            (ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
            secondPart
        )
        val withCountry = withAmount.append((secondPart[0] as String).intern()).append(countryCode)
        val lastLength = 1 + (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val lastKey = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val lastPart = arrayOfNulls<Any>(1)
        // This piece comes from charTable through decodeChars rather than from the byte or short
        // table.
        decodeChars(
            lastLength,
            lastKey,
            46 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
            lastPart
        )
        val text = withCountry.append((lastPart[0] as String).intern()).toString()
        // Only steps oddState; the text is already built.
        val exit = evenState + 77
        oddState = exit % 128
        return text
    }

    override fun hashCode(): Int {
        val entry = evenState + 107
        oddState = entry % 128
        // 31 is the usual multiplier for combining two field hashes.
        val result = amount.hashCode() * 31
        val countryCode = this.countryCode
        val middle = evenState + 33
        oddState = middle % 128
        val branch = oddState + 119
        evenState = branch % 128
        // the country code's hash comes from a method looked up by an encoded name
        val countryHash = try {
            val nameOut = arrayOfNulls<Any>(1)
            decodeName(nameOut)
            // The country code's hash comes from a public no-argument method whose name decodeName
            // produces; reflection failures are unwrapped as in the init block.
            CountryCode::class.java.getMethod(nameOut[0] as String).invoke(countryCode) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // branch is oddState plus 119, which is even, so the sum is returned; for example, an
        // amount hash of 2 and a country hash of 5 give 62 + 5 = 67.
        return if (branch % 2 == 0) result + countryHash else result shl countryHash
    }

    /**
     * Two instances are equal when both amount and countryCode are equal, the same fields that
     * hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        val entry = evenState + 89
        oddState = entry % 128
        // evenState is even, so entry is odd and this throw is not taken.
        if (entry % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        // oddState is odd, so same is even and a reference-equal object yields true.
        if (this === other) {
            val same = oddState + 31
            evenState = same % 128
            return same % 2 == 0
        }
        // Covers null as well as other types.
        if (other !is TransactionAmount) {
            return false
        }
        if (amount != other.amount) {
            val differs = evenState + 13
            oddState = differs % 128
            if (differs % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return false
        }
        // oddState is odd, so differs is even and a differing country code yields false.
        if (countryCode != other.countryCode) {
            val differs = oddState + 59
            evenState = differs % 128
            return differs % 2 != 0
        }
        return true
    }

    companion object {
        // Branch state: evenState always holds an even value and oddState an odd one.
        private var evenState = 0
        private var oddState = 1

        /**
         * Filled by initTables from the companion init; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var charTable: CharArray
        /**
         * Multiplied by each char's index in decodeChars, so each position gets a different mask.
         */
        @JvmField var charKey = 0L
        /**
         * Added to every table offset in decodeString.
         */
        @JvmField var byteOffset = 0
        /**
         * Added to the length argument in decodeString; a sum of -1 means the real count is stored
         * in the table.
         */
        @JvmField var lengthBias = 0
        /**
         * Added to the start argument to give the first decoded char.
         */
        @JvmField var charBase = 0
        /**
         * decodeString reads byteTable when it is non-null and falls back to shortTable otherwise.
         */
        @JvmField var byteTable: ByteArray? = null
        @JvmField var shortTable: ShortArray? = null

        /**
         * Source of the steps that decodeName adds; it needs at least eleven bytes, since reads
         * start at index 4 and seven are taken.
         */
        @JvmField val nameBytes: ByteArray
        const val MARKER = 196

        /**
         * initTables runs first so the decoding helpers have their tables before any instance
         * member needs them.
         */
        init {
            initTables()
            nameBytes = byteArrayOf()
            // oddState starts at 1, so check is 46, even, and no exception is thrown.
            val check = oddState + 45
            evenState = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Can be called again to reset every table and constant to these starting values.
         */
        internal fun initTables() {
            charTable = charArrayOf()
            charKey = -4038050566401538416L
            byteOffset = -1643421646
            lengthBias = 84
            charBase = -1569739264
            byteTable = byteArrayOf()
        }

        /** Decodes [length] chars of [charTable] starting at [offset] into `out[0]`. */
        private fun decodeChars(length: Int, key: Char, offset: Int, out: Array<Any?>) {
            // The loop index lives in shared CharCipherState, so the lock keeps concurrent decodes
            // from advancing one another's index.
            val result = synchronized(CharCipherState.lock) {
                val chars = CharArray(length)
                CharCipherState.index = 0
                while (CharCipherState.index < length) {
                    // Each char is the table char XORed with index times charKey and with key,
                    // keeping only the low 16 bits; at index 0 the charKey term is 0.
                    chars[CharCipherState.index] = (charTable[offset + CharCipherState.index].code.toLong()
                        xor (CharCipherState.index * charKey)
                        xor key.code.toLong()).toInt().toChar()
                    CharCipherState.index++
                }
                String(chars)
            }
            out[0] = result
        }

        /** Decodes a string whose chars are deltas read backwards from [byteTable] or [shortTable]. */
        private fun decodeString(key: Byte, offset: Int, start: Int, length: Int, shift: Short, out: Array<Any?>) {
            // Position, current and previous chars live in shared StringCipherState, so decoding
            // is serialized on its lock.
            val result = synchronized(StringCipherState.lock) {
                val builder = StringBuilder()
                // For example, a length of -60 with lengthBias 84 gives 24 chars.
                var count = length + lengthBias
                val lengthFromTable = count == -1
                if (lengthFromTable) {
                    // The stored count also has lengthBias added and is narrowed to the table's
                    // element width.
                    count = if (byteTable != null) {
                        (byteTable!![offset + byteOffset] + lengthBias).toByte().toInt()
                    } else {
                        (shortTable!![offset + byteOffset] + lengthBias).toShort().toInt()
                    }
                }
                // A count of zero or less leaves the builder empty, so an empty string is
                // returned.
                if (count > 0) {
                    // Reading starts at the last delta and moves backward; when the count came
                    // from the table, the start is one slot further along.
                    StringCipherState.position = offset + count - 2 + byteOffset + (if (lengthFromTable) 1 else 0)
                    // The first char comes straight from start plus charBase; every later char is
                    // a delta from the char before it.
                    StringCipherState.current = (start + charBase).toChar()
                    builder.append(StringCipherState.current)
                    StringCipherState.previous = StringCipherState.current
                    StringCipherState.count = 1
                    while (StringCipherState.count < count) {
                        // Each delta is the table value plus shift, narrowed to the table's
                        // element width and XORed with key, then added to the previous char's
                        // code.
                        if (byteTable != null) {
                            val value = byteTable!![StringCipherState.position--]
                            StringCipherState.current = (StringCipherState.previous.code
                                + ((value + shift).toByte().toInt() xor key.toInt())).toChar()
                        } else {
                            val value = shortTable!![StringCipherState.position--]
                            StringCipherState.current = (StringCipherState.previous.code
                                + ((value + shift).toShort().toInt() xor key.toInt())).toChar()
                        }
                        builder.append(StringCipherState.current)
                        StringCipherState.previous = StringCipherState.current
                        StringCipherState.count++
                    }
                }
                // Built inside the lock, then stored into out after the lock is released.
                builder.toString()
            }
            out[0] = result
        }

        /** Decodes an 8-byte name from [nameBytes] into `out[0]`. */
        private fun decodeName(out: Array<Any?>) {
            // written counts the bytes produced, and source is the next index read from nameBytes,
            // starting at 4.
            var written = 0
            var source = 0
            source += 4
            val table = nameBytes
            var value = 104
            val bytes = ByteArray(8)
            var previous = 0
            var step: Byte = 0
            var emit: Boolean
            // nameBytes is declared non-null, so emit starts true and the first byte written is
            // the initial value.
            if (table == null) {
                val first = oddState + 93
                evenState = first % 128
                previous = 4
                step = 8
                val second = oddState + 69
                evenState = second % 128
                emit = false
            } else {
                emit = true
            }
            // Alternates between writing the current value and computing the next one, and stops
            // after the eighth byte.
            while (true) {
                if (emit) {
                    bytes[written++] = value.toByte()
                    if (written == 8) {
                        // each byte becomes one char with a zero high byte
                        out[0] = String(CharArray(8) { (bytes[it].toInt() and 0xff).toChar() })
                        return
                    }
                    // The step for the next byte is read before source moves on, so the seven
                    // steps come from indexes 4 to 10.
                    previous = value
                    step = table[source]
                    emit = false
                    continue
                }
                // Each following value is the previous one plus the step plus 3; for example,
                // previous 10 and step 2 give 15.
                source++
                value = previous + step + 3
                emit = true
            }
        }
    }
}
