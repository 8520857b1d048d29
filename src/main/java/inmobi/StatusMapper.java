/*
 * Converts an InMobi status code name and message into an AdError2.
 */
package inmobi;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;

import com.inmobi.ads.InMobiAdRequestStatus;

public class StatusMapper {

    public AdError2 mapStatus(final String statusCode, final String message) {
        ErrorCode error = ErrorCode.OTHER;
        // A null code gives OTHER with only the message, with no status code attached.
        if (statusCode == null) {
            return new AdError2(error, message);
        }
        // valueOf throws IllegalArgumentException for a name that is not a StatusCode constant.
        InMobiAdRequestStatus.StatusCode code =
                InMobiAdRequestStatus.StatusCode.valueOf(statusCode);
        // Codes without a case here, for example any status not listed, keep OTHER.
        switch (code) {
            case NO_FILL:
                error = ErrorCode.NO_FILL;
                break;

            case REQUEST_INVALID:
            case INTERNAL_ERROR:
                error = ErrorCode.SDK_INTERNAL_ERROR;
                break;

            case NETWORK_UNREACHABLE:
            case SERVER_ERROR:
                error = ErrorCode.SDK_NETWORK_ERROR;
                break;

            case REQUEST_TIMED_OUT:
                error = ErrorCode.SDK_TIMEOUT;
                break;
        }
        // The raw status name is kept next to the mapped code, for example NO_FILL gives
        // ErrorCode.NO_FILL with "NO_FILL".
        return new AdError2(error, message, statusCode, null);
    }

}
