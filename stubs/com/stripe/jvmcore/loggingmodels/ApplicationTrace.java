// Stand-in for the maker's internal logging models (outside code that can't be had): names one
// traced operation of a service. Written in Java so that the Kotlin-style default-argument
// constructor (mask, marker) that the project's Java code calls is visible to javac.
package com.stripe.jvmcore.loggingmodels;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ApplicationTrace {
    private final String serviceName;
    private final String taskName;
    private final Map<String, String> tags;

    public ApplicationTrace(String serviceName, String taskName, Map<String, String> tags) {
        this.serviceName = serviceName;
        this.taskName = taskName;
        this.tags = tags;
    }

    /** Bit 4 of defaults leaves tags empty. */
    public ApplicationTrace(String serviceName, String taskName, Map<String, String> tags, int defaults,
            DefaultConstructorMarker marker) {
        this(serviceName, taskName, (defaults & 4) != 0 ? Collections.<String, String>emptyMap() : tags);
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTaskName() {
        return taskName;
    }

    public Map<String, String> getTags() {
        return tags;
    }
}
