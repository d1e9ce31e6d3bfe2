// Stand-in for the maker's internal logging library (outside code that can't be had): per-class
// loggers that hand their lines to [Log.writer] and time traced operations.
package com.stripe.jvmcore.logging.terminal.log

import com.stripe.jvmcore.loggingmodels.ApplicationTrace
import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult
import com.stripe.jvmcore.logwriter.LogWriter
import java.util.concurrent.ConcurrentHashMap

object Log {
    /** Where every logger writes; a test may point it elsewhere. */
    @JvmStatic @Volatile var writer: LogWriter = LogWriter.STDOUT

    @JvmStatic
    fun getLogger(owner: Class<*>): Logger = Logger(owner.simpleName)

    class Logger(private val tag: String) {
        private class Open(val trace: ApplicationTrace, val startedAt: Long)

        private val open = ConcurrentHashMap<String, Open>()

        fun i(message: String, vararg values: Pair<String, String>) {
            writer.write("I/$tag: $message" + values.joinToString("") { (k, v) -> " $k=$v" })
        }

        fun startOperation(trace: ApplicationTrace, operation: String) {
            open[operation] = Open(trace, System.nanoTime())
            writer.write("I/$tag: start $operation ${trace.serviceName}.${trace.taskName}")
        }

        fun endOperation(result: ApplicationTraceResult, operation: String) {
            val started = open.remove(operation)
            val millis = started?.let { (System.nanoTime() - it.startedAt) / 1_000_000 }
            writer.write(
                "I/$tag: end $operation ${started?.trace?.taskName} ${result.outcome}" +
                    (millis?.let { " ${it}ms" } ?: "") +
                    (result.message?.let { " $it" } ?: "") +
                    (result.throwable?.let { " $it" } ?: "")
            )
        }

        /** Writes out the operations started and not yet ended, then forgets them. */
        fun flushPending() {
            for (operation in open.keys.toList()) {
                val pending = open.remove(operation) ?: continue
                writer.write("I/$tag: pending $operation ${pending.trace.serviceName}.${pending.trace.taskName}")
            }
        }
    }
}
