package ads3;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;

public class AdErrorMapper {
    // Maps a numeric SDK error code, given as a string, to an ErrorCode
    public AdError2 mapError(String code, String message) {
        // Default result for a null code and for unlisted numbers such as 5 or 2002.
        ErrorCode errorCode = ErrorCode.OTHER;
        // A null code gives OTHER with no code string attached.
        if (code == null) {
            return new AdError2(errorCode, message, null, null);
        }
        // A non-numeric code throws NumberFormatException rather than mapping to OTHER.
        int parseInt = Integer.parseInt(code);
        if (parseInt != 0) {
            if (parseInt == 1) {
                errorCode = ErrorCode.SDK_INVALID_REQUEST;
            } else if (parseInt == 2) {
                errorCode = ErrorCode.SDK_NETWORK_ERROR;
            } else if (parseInt == 3) {
                errorCode = ErrorCode.NO_FILL;
            } else if (parseInt == 1000) {
                errorCode = ErrorCode.SDK_NETWORK_ERROR;
            } else if (parseInt != 1001) {
                if (parseInt == 2001 || parseInt == 2006) {
                    errorCode = ErrorCode.SDK_INTERNAL_ERROR;
                } else if (parseInt == 2009) {
                    errorCode = ErrorCode.TIMEOUT;
                } else if (parseInt == 2003 || parseInt == 2004) {
                    errorCode = ErrorCode.SDK_INTERNAL_ERROR;
                }
            } else {
                errorCode = ErrorCode.NO_FILL;
            }
        } else {
            errorCode = ErrorCode.SDK_INTERNAL_ERROR;
        }
        // The parsed number is returned as text, so "007" is reported as "7".
        return new AdError2(errorCode, message, String.valueOf(parseInt), null);
    }
}
