/*
 * Runs a SafetyNet attestation synchronously and turns the outcome into either a constructed
 * result object or a thrown error. attest reaches every target by reflection. Class and method
 * names come from decodeBytes or TaskLookup.decode, which rebuild bytes from running deltas over a
 * table, and from decodeTea, which decrypts chars with the keys set by initKeys. The calling
 * thread waits in runBlocking while SuccessListener and FailureListener, which hold the same
 * continuation, resume it from the task. CipherState.lock serializes decryption because the loop
 * cursor lives in shared CipherState state.
 */
package com.s.ak

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task
import com.sdk.lookup.ClassTable
import com.sdk.text.CipherState
import com.stripe.jvmcore.restclient.RestResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.ByteString
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.math.sign

/**
 * All state and logic sit in companion members, so the injected instance carries nothing of its
 * own.
 */
@Singleton
class SafetyNetAttestation @Inject constructor() {

    // Name table and guard counters used while waiting on the task
    private object TaskLookup {
        var table: ByteArray? = byteArrayOf()
        var counter = 0
        var state = 1

        init {
            val step = state + 95
            counter = step % 128
        }

        // Decodes a name from the table by running deltas
        fun decode(seed: Int, lengthKey: Short, offsetKey: Short, out: Array<Any?>) {
            // The first byte is 2 * seed + 97, and each later byte adds table[++index] to the one
            // before it, with the cursor starting at 118 - offsetKey. Example: lengthKey 3, seed 0
            // and offsetKey 100 give 7 bytes, starting at 97 and reading table[19] through
            // table[24].
            var value = 2 * seed + 97
            val bytes = table
            var position = -1
            var index = 118 - offsetKey
            // The size is 46 - 13 * lengthKey and must be at least 1. A negative size throws
            // NegativeArraySizeException, and zero makes the first write overflow.
            var last = 46 - lengthKey * 13
            val result = ByteArray(last)
            last--
            var previous = 0
            var delta = 0
            var emit: Boolean
            if (bytes == null) {
                val step = counter + 95
                state = step % 128
                previous = last
                delta = index
                if (step % 2 == 0) throw ArithmeticException("/ by zero")
                emit = false
            } else {
                emit = true
            }
            while (true) {
                if (emit) {
                    // position starts at -1, so the pre-increment puts the first byte at index 0.
                    // Decoding ends once the byte at last is written.
                    position++
                    result[position] = value.toByte()
                    if (position == last) {
                        // ISO_8859_1 maps each byte to the char with the same unsigned value, so
                        // all 256 byte values survive one to one.
                        val text = String(result, Charsets.ISO_8859_1)
                        val step = state + 113
                        counter = step % 128
                        if (step % 2 != 0) throw NullPointerException()
                        out[0] = text
                        return
                    }
                    previous = value
                    index++
                    delta = bytes!![index].toInt()
                    emit = false
                    continue
                }
                // The sum is kept as an Int and is only truncated to 8 bits when stored.
                value = previous + delta
                emit = true
            }
        }
    }

    companion object {
        /**
         * Used as offsetKey for the response lookup. decodeBytes starts its cursor at 214 - 178 =
         * 36, so the first delta it reads is table[37].
         */
        const val TABLE_OFFSET = 178

        /**
         * The indexed reads in attest go up to table[174], so the table must be at least that
         * long.
         */
        private var encodedBytes: ByteArray? = null
        private var seed = 0L
        /**
         * key0 through key3 are the four 16-bit key words for decodeTea. They stay zero until
         * initKeys runs.
         */
        private var key0 = '\u0000'
        private var key1 = '\u0000'
        private var key2 = '\u0000'
        private var key3 = '\u0000'

        // Counters that drive the guard branches
        private var predicateCounter = 0
        private var predicateState = 0

        init {
            predicateState = 1
            // Runs once, on first companion access. The keys are set before the table, so any
            // later attest call sees both.
            initKeys()
            encodedBytes = byteArrayOf()
            val step = predicateCounter + 41
            predicateState = step % 128
            if (step % 2 == 0) throw NullPointerException()
        }

        @JvmStatic
        fun attest(context: Context, s: String): Any? {
            val entry = predicateCounter + 37
            predicateState = entry % 128
            if (entry % 2 == 0) throw ArithmeticException("/ by zero")
            val exit = predicateState + 51
            predicateCounter = exit % 128
            // Resolves a class, a method name and one parameter type by name, then invokes the
            // method with a null receiver, so it must be static. It receives the context, and its
            // result becomes the receiver of the attestation call.
            val target: Any? = try {
                val table = encodedBytes!!
                val ownerName = arrayOfNulls<Any>(1)
                // Every key comes from a fixed table position, so the decoded names depend only on
                // the table and never on the inputs. Here the name length is 65 - table[76].
                decodeBytes(table[76].toShort(), table[42].toInt(), table[34].toShort(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                decodeBytes((table[40] - 1).toByte().toShort(), table[36].toInt(), table[42].toShort(), methodName)
                val parameterName = arrayOfNulls<Any>(1)
                decodeBytes((-table[28]).toByte().toShort(), 211, (-table[7]).toByte().toShort(), parameterName)
                ownerClass.getMethod(methodName[0] as String, Class.forName(parameterName[0] as String))
                    .invoke(null, context)
            } catch (e: Throwable) {
                // Method.invoke wraps a target's exception in InvocationTargetException, and
                // rethrowing the cause surfaces the original. Other failures, such as
                // ClassNotFoundException, have no cause and are rethrown as they are.
                throw e.cause ?: e
            }
            KeyEvent.getDeadChar(0, 0)
            // Kotlin's toByteArray encodes as UTF-8. These bytes become the first argument of the
            // attestation request.
            val byteArray = s.toByteArray()
            Process.getElapsedCpuTime()
            val length = PointF.length(0.0f, 0.0f)
            val textOut = arrayOfNulls<Any>(1)
            // PointF.length(0, 0) is 0.0, so the conditional yields 0 and the length is 39.
            // decodeTea keeps only the first 39 decrypted chars.
            decodeTea("", 39 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), textOut)
            val decodedText = (textOut[0] as String).intern()
            val attestation: Task<SafetyNetApi.AttestationResponse> = try {
                val table = encodedBytes!!
                val ownerName = arrayOfNulls<Any>(1)
                // lengthKey 17 gives a 48-byte class name, and offsetKey 114 puts the cursor at
                // 100, so deltas start at table[101].
                decodeBytes(17.toShort(), 114, table[34].toShort(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                decodeBytes(59.toShort(), (table[163] + 1).toShort().toInt(), (-table[7]).toByte().toShort(), methodName)
                // Called on target with the request bytes and the decrypted text. The cast checks
                // only that the result is a Task, not its type argument.
                ownerClass.getMethod(methodName[0] as String, ByteArray::class.java, String::class.java)
                    .invoke(target, byteArray, decodedText) as Task<SafetyNetApi.AttestationResponse>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            View.resolveSize(0, 0)
            // runCatching captures every exception from the wait, including the one
            // FailureListener resumes with. This lets the failure branch act before getOrThrow
            // rethrows it.
            val result = runCatching {
                runBlocking {
                    val step = TaskLookup.counter + 115
                    TaskLookup.state = step % 128
                    if (step % 2 == 0) throw NullPointerException()
                    // Both listeners share this one continuation, and whichever callback runs
                    // first ends the wait.
                    suspendCoroutine<SafetyNetApi.AttestationResponse?> { continuation ->
                        val successListener = SuccessListener(AttestationResultHandler(continuation))
                        // The first call registers the success listener on the task. Its return
                        // value is the receiver of the second call, so the failure listener is
                        // attached to that returned object, and only after the success listener.
                        val chained: Any? = try {
                            val table = TaskLookup.table!!
                            val ownerName = arrayOfNulls<Any>(1)
                            val first = table[76]
                            // The class key is built from table[76], with 0x72 OR-ed into the
                            // offsetKey. The failure registration repeats this exact lookup.
                            TaskLookup.decode(first.toInt(), first.toShort(), (first.toInt() or 0x72).toByte().toShort(), ownerName)
                            val ownerClass = Class.forName(ownerName[0] as String)
                            val methodName = arrayOfNulls<Any>(1)
                            TaskLookup.decode(table[9].toInt(), table[108].toShort(), (-table[27]).toByte().toShort(), methodName)
                            val parameterName = arrayOfNulls<Any>(1)
                            TaskLookup.decode(table[76].toInt(), table[9].toShort(), table[9].toShort(), parameterName)
                            ownerClass.getMethod(methodName[0] as String, Class.forName(parameterName[0] as String))
                                .invoke(attestation, successListener)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val failureListener = FailureListener(continuation)
                        val next = TaskLookup.counter + 95
                        TaskLookup.state = next % 128
                        try {
                            val table = TaskLookup.table!!
                            val ownerName = arrayOfNulls<Any>(1)
                            val first = table[76]
                            TaskLookup.decode(first.toInt(), first.toShort(), (first.toInt() or 0x72).toByte().toShort(), ownerName)
                            val ownerClass = Class.forName(ownerName[0] as String)
                            val methodName = arrayOfNulls<Any>(1)
                            // Only the method's offsetKey differs from the success lookup. The
                            // parameter's offsetKey has 0x53 OR-ed in.
                            TaskLookup.decode(table[9].toInt(), table[108].toShort(), table[32].toShort(), methodName)
                            val parameterName = arrayOfNulls<Any>(1)
                            TaskLookup.decode(table[76].toInt(), table[9].toShort(), (table[9].toInt() or 0x53).toByte().toShort(), parameterName)
                            ownerClass.getMethod(methodName[0] as String, Class.forName(parameterName[0] as String))
                                .invoke(chained, failureListener)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
            }
            // On failure, side steps run before the rethrow: a static field is read and discarded,
            // then a static no-argument method supplies an instance.
            val failure = result.exceptionOrNull()
            if (failure != null) {
                (ClassTable.resolve(25 + View.combineMeasuredStates(0, 0), Color.alpha(0).toChar(),
                    2197 - (Process.myTid() shr 22)) as Class<*>).getField("").get(null)
                val instance: Any? = try {
                    (ClassTable.resolve(26 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        2197 - KeyEvent.normalizeMetaState(0)) as Class<*>).getMethod("").invoke(null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A null instance skips straight to the rethrow. Otherwise another static method
                // runs and a background coroutine starts.
                if (instance != null) {
                    try {
                        (ClassTable.resolve(26 - SystemClock.elapsedRealtimeNanos().sign,
                            (48 - AndroidCharacter.getMirror('0').code).toChar(),
                            2198 - Process.getElapsedCpuTime().sign) as Class<*>).getMethod("").invoke(null)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    View.combineMeasuredStates(0, 0)
                    val key = CoroutineExceptionHandler.Key
                    // Passing this handler to launch as context routes exceptions from the
                    // launched block to it instead of the default handler.
                    val handler = try {
                        (ClassTable.resolve(50 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (-1 + SystemClock.elapsedRealtime().sign).toChar(),
                            2348 + View.MeasureSpec.getMode(0)) as Class<*>)
                            .getDeclaredConstructor(CoroutineExceptionHandler.Key::class.java)
                            .newInstance(key) as CoroutineExceptionHandler
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Built from the failure and a null continuation. launch only accepts it if
                    // the object implements the suspend function type, otherwise the cast throws
                    // ClassCastException.
                    val block: Any? = try {
                        (ClassTable.resolve(51 - (Process.myPid() shr 22),
                            (27504 + (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                            2297 + (Process.myTid() shr 22)) as Class<*>)
                            .getDeclaredConstructor(Throwable::class.java, Continuation::class.java)
                            .newInstance(failure, null)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // launch returns at once and the job is never joined, so the failure is
                    // rethrown below while the block may still be running.
                    GlobalScope.launch(handler, block = block as (suspend CoroutineScope.() -> Unit))
                }
            }
            // Rethrows the captured failure. On success it yields the response, which may be null
            // because the continuation type is nullable.
            val response = result.getOrThrow()
            ViewConfiguration.getScrollBarFadeDuration()
            // The return value of this no-argument call decides between building the result and
            // throwing the error.
            val value: Any? = try {
                val table = encodedBytes!!
                val ownerName = arrayOfNulls<Any>(1)
                decodeBytes(table[42].toShort(), TABLE_OFFSET, table[34].toShort(), ownerName)
                val ownerClass = Class.forName(ownerName[0] as String)
                val flag = table[11]
                val methodName = arrayOfNulls<Any>(1)
                // OR-ing 0x88 sets bits 7 and 3. With flag 0 the offsetKey is 136, so the cursor
                // starts at 78 and the first delta is table[79].
                decodeBytes(flag.toShort(), (flag.toInt() or 0x88).toShort().toInt(), table[42].toShort(), methodName)
                ownerClass.getMethod(methodName[0] as String).invoke(response)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The result comes from a default-arguments constructor. Mask 2, binary 10, marks the
            // second parameter as defaulted, so the ByteString slot takes its default and value
            // must be a String.
            if (value != null) {
                try {
                    val table = encodedBytes!!
                    val className = arrayOfNulls<Any>(1)
                    decodeBytes((-table[5]).toByte().toShort(), (-table[174]).toShort().toInt(), table[34].toShort(), className)
                    return Class.forName(className[0] as String)
                        .getDeclaredConstructor(String::class.java, ByteString::class.java,
                            Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                        .newInstance(value, null, 2, null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // When the value is null, a static field of a resolved class becomes the error reason.
            val reason = (ClassTable.resolve(18 + Process.getGidForName(""),
                (2352 + KeyEvent.getDeadChar(0, 0)).toChar(),
                1660 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>).getField("").get(null)
            val length1 = PointF.length(0.0f, 0.0f)
            val messageOut = arrayOfNulls<Any>(1)
            // Same decryption and same 39-char length as before, this time producing the error
            // message.
            decodeTea("", 39 + (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1), messageOut)
            val message = (messageOut[0] as String).intern()
            // Also a default-arguments constructor. Mask 12, binary 1100, defaults the third and
            // fourth parameters, the RestResponse and the Throwable, and the first parameter's
            // type is itself resolved through ClassTable.
            val error = try {
                (ClassTable.resolve(17 + View.combineMeasuredStates(0, 0),
                    (61043 + (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                    1677 + KeyEvent.getDeadChar(0, 0)) as Class<*>)
                    .getDeclaredConstructor(
                        ClassTable.resolve(17 + (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (2352 + Gravity.getAbsoluteGravity(0, 0)).toChar(), 1660 - Color.green(0)) as Class<*>,
                        String::class.java, RestResponse::class.java, Throwable::class.java,
                        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .newInstance(reason, message, null, null, 12, null) as Throwable
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // On this path attest never returns normally, so callers get this error instead of a
            // result.
            throw error
        }

        /**
         * Writes the fixed key words that decodeTea reads. Calling it again only rewrites the same
         * values.
         */
        internal fun initKeys() {
            seed = 1209706890458095557L
            key0 = '\u7f16'
            key3 = '\u5899'
            key1 = '\ua58e'
            key2 = '\u23eb'
        }

        // Decodes a string from the byte table by running deltas
        private fun decodeBytes(lengthKey: Short, offsetKey: Int, valueKey: Short, out: Array<Any?>) {
            val entry = predicateState + 111
            predicateCounter = entry % 128
            // The output is 65 - lengthKey bytes, starting from 103 - 2 * valueKey, and each later
            // byte adds table[++index] with the cursor starting at 214 - offsetKey. Example:
            // lengthKey 60, valueKey 10 and offsetKey 200 give 5 bytes, starting at 83 and reading
            // table[15] through table[18].
            var last = 65 - lengthKey
            val table = encodedBytes
            var value = 103 - 2 * valueKey
            var index = 214 - offsetKey
            var position = 0
            val bytes = ByteArray(last)
            // A lengthKey of 65 or more leaves no room and fails with NegativeArraySizeException
            // or an index overflow.
            last--
            var previous = 0
            var delta = 0
            var emit: Boolean
            if (table == null) {
                previous = index
                delta = last
                emit = false
            } else {
                emit = true
            }
            while (true) {
                if (emit) {
                    // Unlike TaskLookup.decode, position starts at 0 and advances after the write.
                    bytes[position] = value.toByte()
                    if (position == last) {
                        out[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    index++
                    previous = value
                    delta = table!![index].toInt()
                    position++
                    val step = predicateCounter + 35
                    predicateState = step % 128
                    emit = false
                    continue
                }
                // Only the stored byte is truncated, so a sum of 200 + 100 is stored as 300 - 256
                // = 44.
                value = previous + delta
                emit = true
            }
        }

        // TEA decryption of a char string, 16 rounds per pair of chars
        private fun decodeTea(s: String?, length: Int, out: Array<Any?>) {
            // s must be non-null and of even length. A null fails at chars!!, and an odd length
            // reads one char past the end.
            val chars = s?.toCharArray()
            // The lock is held for the whole loop because the pair cursor lives in shared
            // CipherState state, and a concurrent caller resetting it would corrupt both outputs.
            val text = synchronized(CipherState.lock) {
                val decoded = CharArray(chars!!.size)
                CipherState.index = 0
                val block = CharArray(2)
                while (CipherState.index < chars.size) {
                    block[0] = chars[CipherState.index]
                    block[1] = chars[CipherState.index + 1]
                    // Each pair is decrypted on its own. sum starts at 58224 and drops by 40503
                    // per round, so after round one it is 17721, and each round restores block[1]
                    // with key2 and key3 before block[0] with key0 and key1.
                    var sum = 58224
                    for (round in 0 until 16) {
                        // The math runs on Int and toChar keeps the low 16 bits, so this is TEA
                        // over 16-bit halves. Bits pushed past 16 by shl 4 are dropped at the
                        // store.
                        block[1] = (block[1].code - ((block[0].code + sum) xor ((block[0].code shl 4) + key2.code)
                            xor ((block[0].code ushr 5) + key3.code))).toChar()
                        block[0] = (block[0].code - ((block[1].code + sum) xor ((block[1].code shl 4) + key0.code)
                            xor ((block[1].code ushr 5) + key1.code))).toChar()
                        sum -= 40503
                    }
                    decoded[CipherState.index] = block[0]
                    decoded[CipherState.index + 1] = block[1]
                    CipherState.index += 2
                }
                // length must not exceed the decrypted size, or String throws
                // StringIndexOutOfBoundsException.
                String(decoded, 0, length)
            }
            out[0] = text
        }
    }
}
