/*
 * Shares one lazily built single-thread executor, also exposed as a coroutine dispatcher and
 * scope, so work sent through any of them runs on that one thread in order.
 */
package com.sybelix.concurrency

import com.stripe.cots.common.CotsStatusManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object CotsExecution {

    val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }
    val dispatcher: CoroutineDispatcher by lazy {
        executor.asCoroutineDispatcher()
    }

    internal val scope by lazy {
        CoroutineScope(dispatcher)
    }

    var manager: CotsStatusManager? = null
    internal object UnexpectedDisconnectCallback : (() -> Unit) {
        override fun invoke() {
            // This does nothing while manager is null. Because manager is read at call time,
            // setting it later still takes effect.
            manager?.unexpectedDisconnect()
        }
    }

}
