package com.a11.compliance.core.analytics;

/**
 * A stack trace as the invalid-state events put it in their data: one JSON object with the trace
 * text.
 */
public final class StackTraceObj {
    public final String stackTrace;

    public StackTraceObj(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
