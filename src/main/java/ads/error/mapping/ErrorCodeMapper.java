/*
 * Turns an error name and a message into an AdError2, translating the named InneractiveErrorCode
 * into the app's ErrorCode and keeping OTHER for names the switch does not list.
 */
package ads.error.mapping;

import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

public class ErrorCodeMapper {
    public AdError2 toAdError(String str, String str2) {
        ErrorCode adError2Code = ErrorCode.OTHER;
        // With no name, the result carries only OTHER and the message, without the raw name.
        if (str == null) {
            return new AdError2(adError2Code, str2);
        }
        // Enum.valueOf throws IllegalArgumentException when the string names no constant.
        switch (InneractiveErrorCode.valueOf(str)) {
            case NO_FILL:
                adError2Code = ErrorCode.NO_FILL;
                break;
            case SERVER_INTERNAL_ERROR:
            case SDK_INTERNAL_ERROR:
                adError2Code = ErrorCode.SDK_INTERNAL_ERROR;
                break;
            case CONNECTION_ERROR:
                adError2Code = ErrorCode.SDK_NETWORK_ERROR;
                break;

            case LOAD_TIMEOUT:
            case CONNECTION_TIMEOUT:
                adError2Code = ErrorCode.SDK_TIMEOUT;
                break;
            default:
                break;
        }
        // The original name travels with the mapped code, e.g. "LOAD_TIMEOUT" yields SDK_TIMEOUT
        // plus that text.
        return new AdError2(adError2Code, str2, str, null);
    }
}
