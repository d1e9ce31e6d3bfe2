package com.s.t;

import com.stripe.jvmcore.loggingmodels.ApplicationTraceResult;

import org.jetbrains.annotations.Nullable;

/**
 * Trace result that reports failure when a throwable is given and success otherwise.
 */
public final class CotsServiceTraceResult extends ApplicationTraceResult {
    public CotsServiceTraceResult(@Nullable Throwable throwable, @Nullable String message) {
        // A null throwable gives SUCCESS, so a failure must always come with a throwable. The
        // message is passed through unchanged.
        super(throwable != null ? ApplicationTraceOutcome.FAILURE : ApplicationTraceOutcome.SUCCESS, throwable, null, message, 4, null);
    }
}
