package ads.bidding;

import androidx.media3.common.o_2;

import ads.error.AdError2;

import codes.ErrorCodes;

import com.amazon.device.ads.AdError;

public final class AmazonErrorMapper {
    /**
     * A null code gives type 9 with no code kept. Otherwise the named codes are compared ignoring
     * case: network error or timeout gives 4, no fill 7, internal 2, request 3. Any other code is
     * checked against ErrorCodes by exact match. The last match wins, and the default is 9.
     */
    public static AdError2 mapError(String code, String message) {
        if (code == null) {
            return new AdError2(9, message);
        } else {
            int errorType;
            if (!code.equalsIgnoreCase(AdError.ErrorCode.NETWORK_ERROR.toString()) && !code.equalsIgnoreCase(AdError.ErrorCode.NETWORK_TIMEOUT.toString())) {
                if (code.equalsIgnoreCase(AdError.ErrorCode.NO_FILL.toString())) {
                    errorType = 7;
                } else if (code.equalsIgnoreCase(AdError.ErrorCode.INTERNAL_ERROR.toString())) {
                    errorType = 2;
                } else if (code.equalsIgnoreCase(AdError.ErrorCode.REQUEST_ERROR.toString())) {
                    errorType = 3;
                } else {
                    errorType = 9;

                    for (int i = 0; i < ErrorCodes.values(9).length; ++i) {
                        int candidate = ErrorCodes.values(9)[i];
                        if (o_2.d(candidate).equals(code)) {
                            errorType = candidate;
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
