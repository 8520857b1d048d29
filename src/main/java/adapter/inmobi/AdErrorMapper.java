/*
 * Turns an InMobi status name and a native description into an AdError2. Known statuses get codes
 * from 2 to 7, and a null or unlisted status gets 9.
 */
package adapter.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;

import adapter.error.AdError2;

public final class AdErrorMapper {

    public static AdError2 mapStatus(String inmobiStatus, String nativeDescription) {
        if (inmobiStatus == null) {
            return new AdError2(9, nativeDescription);
        }

        int hbCode = 9;
        // valueOf throws IllegalArgumentException for any name that is not a StatusCode constant,
        // so inmobiStatus must be an exact enum name.
        switch (InMobiAdRequestStatus.StatusCode.valueOf(inmobiStatus)) {
            case REQUEST_INVALID:
            case INTERNAL_ERROR:
                hbCode = 2;
                break;
            case SERVER_ERROR:
            case NETWORK_UNREACHABLE:
                hbCode = 4;
                break;
            case REQUEST_TIMED_OUT:
                hbCode = 5;
                break;
            case NO_FILL:
                hbCode = 7;
                break;
            default:
                break;
        }
        return new AdError2(hbCode, nativeDescription, inmobiStatus, null);
    }
}
