// Stand-in for the InMobi ad SDK's request status (the SDK is not served by a registry): a status
// code and its message, as the SDK hands them to a failed load.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR,
        REQUEST_INVALID,
        INTERNAL_ERROR,
        SERVER_ERROR,
        NETWORK_UNREACHABLE,
        REQUEST_TIMED_OUT,
        NO_FILL
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
