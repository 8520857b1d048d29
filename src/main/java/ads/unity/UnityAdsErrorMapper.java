/*
 * Turns a Unity Ads load or show error, given as a constant name plus message, into a framework
 * result. Each method checks the name against the SDK enum constants before calling valueOf, so an
 * unknown name falls back to OTHER instead of throwing, and a null name returns OTHER at once.
 */
package ads.unity;

import com.unity3d.ads.UnityAds;

import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;

/**
 * Converts Unity Ads native error codes into framework {@link AdError2} / {@link AdFailure}
 * instances. Unity uses two disjoint failure vocabularies - one for {@code Load} and one for
 * {@code Show} - so each gets its own mapping method.
 */
public class UnityAdsErrorMapper {

    /**
     * Load errors keep both the message and the Unity name in the AdError2; only a null name uses
     * the two-argument form without a name. Example: ("TIMEOUT", "took too long") gives TIMEOUT,
     * while ("FOO", m) matches no constant and gives OTHER with name "FOO" kept.
     */
    public AdError2 mapLoadError(String errorName, String errorMessage) {
        if (errorName == null) {
            return new AdError2(ErrorCode.OTHER, errorMessage);
        }
        for (UnityAds.UnityAdsLoadError e : UnityAds.UnityAdsLoadError.values()) {
            if (e.name().equals(errorName)) {
                ErrorCode errorCode;
                switch (UnityAds.UnityAdsLoadError.valueOf(errorName)) {
                    case INITIALIZE_FAILED:
                        errorCode = ErrorCode.SDK_NOT_INITIALIZED;
                        break;
                    case INVALID_ARGUMENT:
                        errorCode = ErrorCode.SDK_INVALID_REQUEST;
                        break;
                    case INTERNAL_ERROR:
                        // "not ready" internal errors are reported as NO_FILL; the Unity
                        // error message and type are kept in the AdError wrapper
                        if (errorMessage != null && errorMessage.contains("not ready")) {
                            errorCode = ErrorCode.NO_FILL;
                        } else {
                            errorCode = ErrorCode.SDK_INTERNAL_ERROR;
                        }
                        break;
                    case TIMEOUT:
                        errorCode = ErrorCode.TIMEOUT;
                        break;
                    case NO_FILL:
                        errorCode = ErrorCode.NO_FILL;
                        break;
                    // Reached by SDK load constants that have no case above.
                    default:
                        errorCode = ErrorCode.OTHER;
                }
                return new AdError2(errorCode, errorMessage, errorName, null);
            }
        }
        return new AdError2(ErrorCode.OTHER, errorMessage, errorName, null);
    }

    /**
     * Show errors keep only the message, since the Unity name is used just to pick the reason.
     * NOT_READY gives AD_NOT_READY and INVALID_ARGUMENT gives AD_INCOMPLETE. Every other constant,
     * an unknown name or a null name gives OTHER.
     */
    public AdFailure mapShowError(String errorName, String errorMessage) {
        AdFailureReason errorCode;

        if (errorName == null) {
            return new AdFailure(AdFailureReason.OTHER, errorMessage);
        }

        for (UnityAds.UnityAdsShowError e : UnityAds.UnityAdsShowError.values()) {
            if (e.name().equals(errorName)) {
                switch (UnityAds.UnityAdsShowError.valueOf(errorName)) {
                    case NOT_READY:
                        errorCode = AdFailureReason.AD_NOT_READY;
                        break;
                    case INVALID_ARGUMENT:
                        errorCode = AdFailureReason.AD_INCOMPLETE;
                        break;
                    default:
                        errorCode = AdFailureReason.OTHER;
                        break;
                }
                return new AdFailure(errorCode, errorMessage);
            }
        }
        return new AdFailure(AdFailureReason.OTHER, errorMessage);
    }
}
