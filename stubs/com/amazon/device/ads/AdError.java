// Stand-in for the Amazon Publisher Services (APS/DTB) ad SDK's error (the SDK is not served by a
// registry): a code and its message, as a failed bid request reports them.
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode {
        NO_ERROR,
        NETWORK_ERROR,
        NETWORK_TIMEOUT,
        NO_FILL,
        INTERNAL_ERROR,
        REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
