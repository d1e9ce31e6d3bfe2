// Stand-in for the maker's internal log writer (outside code that can't be had): takes finished
// log lines.
package com.stripe.jvmcore.logwriter

fun interface LogWriter {
    fun write(line: String)

    companion object {
        /** Writes each line to standard output. */
        @JvmField val STDOUT = LogWriter { println(it) }
    }
}
