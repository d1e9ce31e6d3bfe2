/*
 * Forwards a task failure into a suspended coroutine. onFailure resumes the stored continuation
 * with the exception it receives, so the suspension point rethrows it to the waiting caller. The
 * counters sit in a companion that every instance shares.
 */
package com.s.ak

import android.view.KeyEvent
import android.widget.ExpandableListView
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class FailureListener(private val continuation: Continuation<SafetyNetApi.AttestationResponse?>) :
    OnFailureListener {

    override fun onFailure(exception: Exception) {
        val entry = state + 59
        counter = entry % 128
        if (entry % 2 != 0) {
            KeyEvent.getDeadChar(0, 1)
            ExpandableListView.getPackedPositionType(1L)
        } else {
            KeyEvent.getDeadChar(0, 0)
            ExpandableListView.getPackedPositionType(0L)
        }
        // A continuation from suspendCoroutine accepts only one resume, so this throws
        // IllegalStateException if the success path has already resumed it.
        continuation.resumeWithException(exception)
        val exit = counter + 13
        state = exit % 128
        if (exit % 2 == 0) throw ArithmeticException("/ by zero")
    }

    private companion object {
        var seed = 543769638631199979L
        var offset = 0
        var marker = '\u0000'

        // Counters that drive the guard branches
        var counter = 0
        var state = 1
    }
}
