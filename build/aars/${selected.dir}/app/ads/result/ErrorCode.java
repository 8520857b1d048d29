package app.ads.result;

/**
 * Each code carries a lower-case hyphenated text form in value.
 */
public enum ErrorCode {
    SDK_NOT_INITIALIZED("sdk-not-initialized"),
    SDK_INTERNAL_ERROR("sdk-internal-error"),
    SDK_INVALID_REQUEST("sdk-invalid-request-received"),
    SDK_NETWORK_ERROR("sdk-network-error"),
    SDK_TIMEOUT("sdk-timeout"),
    TIMEOUT("timeout"),
    NO_FILL("no-fill"),
    FILTERED("filtered"),
    OTHER("other");

    public String value = null;

    ErrorCode(String value) {
        this.value = value;
    }
}
