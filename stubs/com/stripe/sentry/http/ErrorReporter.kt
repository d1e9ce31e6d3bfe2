// Stand-in for the outside error-reporting service client: it writes reported errors to the
// device log instead of sending them to a server.
package com.stripe.sentry.http

import android.util.Log

open class ErrorReporter {
    open fun reportException(throwable: Throwable) {
        Log.e("ErrorReporter", "reported error", throwable)
    }
}
