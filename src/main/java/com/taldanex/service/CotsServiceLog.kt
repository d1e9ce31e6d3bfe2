/*
 * Sends service logging and tracing to one logger keyed by the CotsService class. startTrace and
 * endTrace bracket an operation under the same operation name.
 */
package com.taldanex.service

import com.s.t.CotsServiceTrace as OperationTrace
import com.s.t.CotsServiceTraceResult
import com.stripe.cots.aidlservice.CotsService
import com.stripe.cots.common.CotsLogEvent
import com.stripe.jvmcore.logging.terminal.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CotsServiceLog {
  private val serviceClass = CotsService::class.java
  private val logger = Log.getLogger(serviceClass)

  @JvmStatic
  fun logEvent(event: CotsLogEvent) {
    val values = event.toLoggableValues()
    // The event's loggable values are spread into the logger's varargs after the event name.
    logger.i(event.event, *values)
  }

  @JvmStatic
  fun logInfo(message: String) {
    logger.i(message)
  }

  @JvmStatic
  fun startTrace(method: String) {
    logger.startOperation(OperationTrace(method), "cots_service_operation")
  }

  @JvmStatic
  fun endTrace(error: Throwable? = null, message: String? = null) {
    logger.endOperation(CotsServiceTraceResult(error, message), "cots_service_operation")
  }

  /**
   * Object initialization runs on first access, so the 30-second delay counts from the first use
   * of any member. Entries logged after that single flush are not flushed here.
   */
  init {
    // Flushes pending log entries once, 30 seconds after first use.
    CoroutineScope(Dispatchers.IO).launch {
      delay(30_000)
      logger.flushPending()
    }
  }
}
