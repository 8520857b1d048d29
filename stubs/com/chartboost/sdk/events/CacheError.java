// Stand-in for the Chartboost ad SDK's cache (load) error (the SDK is not served by a registry).
package com.chartboost.sdk.events;

public class CacheError {
    public enum Code {
        INTERNAL,
        INTERNET_UNAVAILABLE,
        NETWORK_FAILURE,
        NO_AD_FOUND
    }

    private final Code code;
    private final Exception exception;

    public CacheError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
