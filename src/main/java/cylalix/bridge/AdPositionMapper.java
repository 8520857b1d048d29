/*
 * Converts a player ad position into the measurement ad-break type sent with the loaded event.
 */
package cylalix.bridge;

import com.jwplayer.pub.api.media.ads.AdPosition;

import media.AdBreakType;

/**
 * Maps JW SDK ad positions to Open Measurement ad break types.
 */
public final class AdPositionMapper {

    public static AdBreakType toBreakType(AdPosition adPosition) {
        // STANDALONE is the result for any position other than PRE, MID and POST; POST reaches
        // default, which only breaks, so POSTROLL is kept.
        AdBreakType breakType = AdBreakType.STANDALONE;
        switch (adPosition) {
            case PRE:
                breakType = AdBreakType.PREROLL;
                break;
            case MID:
                breakType = AdBreakType.MIDROLL;
                break;
            case POST:
                breakType = AdBreakType.POSTROLL;
            default:
                break;
        }
        return breakType;
    }
}
