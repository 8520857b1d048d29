// Stand-in for the Chartboost ad SDK's show error (the SDK is not served by a registry). Both the
// older (AD_NOT_CACHED) and newer (NO_CACHED_AD) name of the not-cached code are called.
package com.chartboost.sdk.events;

public class ShowError {
    public enum Code {
        INTERNAL,
        AD_NOT_CACHED,
        NO_CACHED_AD
    }

    private final Code code;
    private final Exception exception;

    public ShowError(Code code, Exception exception) {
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
