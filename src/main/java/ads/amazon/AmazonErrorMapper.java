/*
 * Translates an Amazon SDK error code string into the app's ErrorCode and wraps it with the
 * message in an AdError2.
 */
package ads.amazon;

import com.amazon.device.ads.AdError;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;

public class AmazonErrorMapper {

    public AdError2 mapError(String errorCode, String errorMessage) {
        ErrorCode error2ErrorCode;
        // A null code yields OTHER, and the two-argument constructor keeps only the message.
        if (errorCode == null) {
            error2ErrorCode = ErrorCode.OTHER;
            return new AdError2(error2ErrorCode, errorMessage);
        }
        // The known SDK codes are compared case-insensitively, so "no_fill" also maps to NO_FILL.
        if (errorCode.equalsIgnoreCase(AdError.ErrorCode.NETWORK_ERROR.toString())
                || errorCode.equalsIgnoreCase(AdError.ErrorCode.NETWORK_TIMEOUT.toString())
        ) {
            error2ErrorCode = ErrorCode.SDK_NETWORK_ERROR;
        } else if (errorCode.equalsIgnoreCase(AdError.ErrorCode.NO_FILL.toString())) {
            error2ErrorCode = ErrorCode.NO_FILL;
        } else if (errorCode.equalsIgnoreCase(AdError.ErrorCode.INTERNAL_ERROR.toString())) {
            error2ErrorCode = ErrorCode.SDK_INTERNAL_ERROR;
        } else if (errorCode.equalsIgnoreCase(AdError.ErrorCode.REQUEST_ERROR.toString())) {
            error2ErrorCode = ErrorCode.SDK_INVALID_REQUEST;
        } else {
            error2ErrorCode = ErrorCode.OTHER;
            // Unknown codes are matched case-sensitively against ErrorCode values. There is no
            // break, so the last match wins, and with no match the code stays OTHER.
            for (int i = 0; i < ErrorCode.values().length; i++) {
                if (ErrorCode.values()[i].value.equals(errorCode)) {
                    error2ErrorCode = ErrorCode.values()[i];
                }
            }
        }
        // The raw code string is passed along as the third argument next to the mapped code.
        return new AdError2(error2ErrorCode, errorMessage, errorCode, null);
    }
}
