/*
 * Bridges a task success callback to a plain function. onSuccess passes the result, possibly null,
 * unchanged to the wrapped function, which here resumes a waiting coroutine.
 */
package com.s.ak

import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessListener(private val onResult: (Any?) -> Unit) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val entry = counter + 73
        state = entry % 128
        // An exception thrown by the wrapped function propagates out of onSuccess.
        onResult(result)
        if (entry % 2 == 0) throw ArithmeticException("/ by zero")
        val exit = counter + 89
        state = exit % 128
        if (exit % 2 == 0) throw ArithmeticException("/ by zero")
    }

    private companion object {
        var chars = CharArray(0)

        // Counters that drive the guard branches
        var counter = 0
        var state = 1
    }
}
