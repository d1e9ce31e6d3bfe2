package com.s.ak

import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The attestation service is stood in for by a TaskCompletionSource; its task is waited on the way
 * SafetyNetAttestation.attest waits: SuccessListener -> AttestationResultHandler and FailureListener
 * resume the same continuation.
 */
@RunWith(RobolectricTestRunner::class)
class SafetyNetAttestationTest {
    private val direct = Executor { it.run() }

    private fun await(task: Task<SafetyNetApi.AttestationResponse>) = runCatching {
        runBlocking {
            suspendCoroutine<SafetyNetApi.AttestationResponse?> { continuation ->
                task.addOnSuccessListener(direct, SuccessListener(AttestationResultHandler(continuation)))
                    .addOnFailureListener(direct, FailureListener(continuation))
            }
        }
    }

    @Test
    fun successResumesWithTheServicesResponse() {
        val service = TaskCompletionSource<SafetyNetApi.AttestationResponse>()
        val response = SafetyNetApi.AttestationResponse()
        service.setResult(response)
        repeat(3) { assertSame(response, await(service.task).getOrThrow()) }
    }

    @Test
    fun failureResumesWithTheServicesError() {
        val service = TaskCompletionSource<SafetyNetApi.AttestationResponse>()
        val error = IllegalStateException("attestation refused")
        service.setException(error)
        repeat(3) { assertSame(error, await(service.task).exceptionOrNull()) }
    }
}
