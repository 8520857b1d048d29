// Stand-in for the renamed ad SDK that the app calls Dorlebex: an error code and its message (not served by
// a registry).
package com.dorlebex.sdk.api.general;

public class DorlebexError {
    private final int errorCode;
    private final String message;

    public DorlebexError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
