package com.stripe.cots.common

import com.sybelix.concurrency.CotsExecution
import com.taldanex.service.CotsReader
import com.taldanex.service.CotsServiceLog
import com.taldanex.service.ScopeRunner

/** Keeps which reader is activated; events are logged in order on the service's own thread. */
class CotsStatusManager {
    @Volatile
    var reader: CotsReader? = null
        private set

    fun connect(reader: CotsReader) {
        this.reader = reader
        log(CotsLogEvent("reader_activated", "serial" to reader.serial))
    }

    /** Returns false when no reader was activated. */
    fun disconnect(): Boolean {
        val last = reader ?: return false
        reader = null
        log(CotsLogEvent("reader_disconnected", "serial" to last.serial))
        return true
    }

    fun unexpectedDisconnect() {
        val last = reader ?: return
        reader = null
        log(CotsLogEvent("reader_lost", "serial" to last.serial))
    }

    fun log(event: CotsLogEvent) {
        ScopeRunner.runInScope(CotsExecution.scope) { CotsServiceLog.logEvent(event) }
    }
}
