// Stand-in for the maker's internal logging models (outside code that can't be had): how one
// traced operation ended. Written in Java so that the Kotlin-style default-argument constructor
// (mask, marker) that the project's Java code calls is visible to javac.
package com.stripe.jvmcore.loggingmodels;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ApplicationTraceResult {
    public enum ApplicationTraceOutcome { SUCCESS, FAILURE }

    private final ApplicationTraceOutcome outcome;
    private final Throwable throwable;
    private final String errorCode;
    private final String message;

    public ApplicationTraceResult(ApplicationTraceOutcome outcome, Throwable throwable, String errorCode,
            String message) {
        this.outcome = outcome;
        this.throwable = throwable;
        this.errorCode = errorCode;
        this.message = message;
    }

    /** Bit 4 of defaults leaves errorCode null. */
    public ApplicationTraceResult(ApplicationTraceOutcome outcome, Throwable throwable, String errorCode,
            String message, int defaults, DefaultConstructorMarker marker) {
        this(outcome, throwable, (defaults & 4) != 0 ? null : errorCode, message);
    }

    public ApplicationTraceOutcome getOutcome() {
        return outcome;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
