// Stand-in for the BidMachine ad SDK's error (the SDK is not served by a registry): a code and its
// message. NO_FILL carries the SDK's no-fill code, 103.
package io.bidmachine.utils;

public class BMError {
    public static final int NO_FILL_CODE = 103;

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
