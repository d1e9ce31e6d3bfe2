/*
 * Turns a task's success value into a coroutine resume. Invoking the object casts the value to a
 * nullable AttestationResponse and resumes the stored continuation with it as a success. The
 * counters sit in the companion, so all instances share them.
 */
package com.s.ak

import com.google.android.gms.safetynet.SafetyNetApi
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation

internal class AttestationResultHandler(
    private val continuation: Continuation<SafetyNetApi.AttestationResponse?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val entry = state + 97
        counter = entry % 128
        // A non-null value of another type fails this cast with ClassCastException before the
        // continuation is touched.
        resume(value as SafetyNetApi.AttestationResponse?)
        val exit = state + 119
        counter = exit % 128
        if (exit % 2 != 0) throw NullPointerException()
    }

    private fun resume(response: SafetyNetApi.AttestationResponse?) {
        val entry = counter + 3
        state = entry % 128
        continuation.resumeWith(Result.success(response))
        if (entry % 2 == 0) throw ArithmeticException("/ by zero")
        val exit = state + 27
        counter = exit % 128
        if (exit % 2 != 0) throw NullPointerException()
    }

    private companion object {
        // Counters that drive the guard branches
        var counter = 0
        var state = 1
    }
}
