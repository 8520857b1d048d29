/*
 * Maps an APS SDK error code string and message to an AdError2 with a numeric error type.
 */
package ads.bidding;

import adapter.error.AdError2;

import app.ads.result.ErrorCode;

import com.amazon.device.ads.AdError;

public final class AmazonErrorMapper {
    public static AdError2 mapError(String code, String message) {
        // With no code, the error keeps only its message and gets type 9.
        if (code == null) {
            return new AdError2(9, message);
        } else {
            int errorType;
            // Matching is case-insensitive against the SDK enum names, e.g. "network_timeout"
            // gives type 4, the same as a network error.
            if (!code.equalsIgnoreCase(AdError.ErrorCode.NETWORK_ERROR.toString()) && !code.equalsIgnoreCase(AdError.ErrorCode.NETWORK_TIMEOUT.toString())) {
                if (code.equalsIgnoreCase(AdError.ErrorCode.NO_FILL.toString())) {
                    errorType = 7;
                } else if (code.equalsIgnoreCase(AdError.ErrorCode.INTERNAL_ERROR.toString())) {
                    errorType = 2;
                } else if (code.equalsIgnoreCase(AdError.ErrorCode.REQUEST_ERROR.toString())) {
                    errorType = 3;
                } else {
                    errorType = 9;

                    // Error types 1 to 9 are the ErrorCode constants in order.
                    for (int i = 0; i < ErrorCode.values().length; ++i) {
                        // This fallback match is exact and case-sensitive, and a later match
                        // overwrites an earlier one; codes that match nothing stay at 9.
                        if (ErrorCode.values()[i].value.equals(code)) {
                            errorType = i + 1;
                        }
                    }
                }
            } else {
                errorType = 4;
            }

            return new AdError2(errorType, message, code, null);
        }
    }
}
