/*
 * Application trace tagged with the fixed category CotsService and a caller-supplied task name.
 */
package com.s.t;

import com.stripe.jvmcore.loggingmodels.ApplicationTrace;

import org.jetbrains.annotations.NotNull;

public final class CotsServiceTrace extends ApplicationTrace {
    public CotsServiceTrace(@NotNull String taskName) {
        super("CotsService", taskName, null, 4, null);
    }
}
