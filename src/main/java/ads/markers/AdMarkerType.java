/*
 * Maps ad inventory units and ad types to SLF4J markers so log lines can be tagged and filtered by
 * ad format. Each constant holds one marker obtained from MarkerFactory by name, and the two
 * static lookups translate a unit or a type into one of those markers, falling back to COMMON when
 * nothing matches.
 */
package ads.markers;

import com.ixtenix.inventory.api.core.AdUnits;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import ads.model.AdType;

public enum AdMarkerType {

    COMMON(MarkerFactory.getMarker("COMMON")),
    BANNER(MarkerFactory.getMarker("BANNER")),
    REWARDED(MarkerFactory.getMarker("REWARDED")),
    NATIVE(MarkerFactory.getMarker("NATIVE")),
    MREC(MarkerFactory.getMarker("MREC")),
    INTERSTITIAL(MarkerFactory.getMarker("INTERSTITIAL")),
    SPLASH(MarkerFactory.getMarker("SPLASH")),
    /**
     * The marker name here differs from the constant name, so log filters must use the marker's
     * own string, not AUTO_NEWS.
     */
    AUTO_NEWS(MarkerFactory.getMarker("ZENMEVIA"));

    /**
     * Public and non-final, so any caller can reassign it and change what both lookups return.
     */
    public Marker marker;
    
    AdMarkerType(Marker marker) {
        this.marker = marker;
    }

    /**
     * Several units collapse onto one marker: both default banner units and the two other
     * banner-like units all give BANNER. Any unit not listed keeps COMMON, and a null adUnit
     * throws from the switch.
     */
    public static Marker markerFor(AdUnits adUnit) {
        AdMarkerType marker = COMMON;
        switch (adUnit) {
            case DEFAULT_BANNER:
            case ADJUSTABLE_BANNER:
                marker = BANNER;
                break;
            case DEFAULT_NATIVE:
                marker = NATIVE;
                break;
            case DEFAULT_REWARDED:
                marker = REWARDED;
                break;
            case DEFAULT_INTERSTITIAL:
                marker = INTERSTITIAL;
                break;
            case DEFAULT_SPLASH:
                marker = SPLASH;
                break;
            case DEFAULT_AUTO_NEWS:
                marker = AUTO_NEWS;
                break;
            case TTFTV_BANNER:
                marker = BANNER;
                break;
            case TTFTV_INTERSTITIAL:
                marker = INTERSTITIAL;
                break;
            case TTFTV_MREC:
                marker = MREC;
                break;
            case TTFTV_INLINE_BANNER:
                marker = BANNER;
                break;
        }
        return marker.marker;
    }

    public static Marker markerForType(AdType adType) {
        AdMarkerType adMarkerType = COMMON;
        switch (adType) {
            case BANNER:
                adMarkerType = BANNER;
                break;
            case INTERSTITIAL:
                adMarkerType = INTERSTITIAL;
                break;
            case SPLASH:
                adMarkerType = SPLASH;
                break;
            case REWARDED:
                adMarkerType = REWARDED;
                break;
            case NATIVE:
                adMarkerType = NATIVE;
                break;
            case MREC:
                adMarkerType = MREC;
                break;
            case AUTO_NEWS:
                adMarkerType = AUTO_NEWS;
                break;
        }
        return adMarkerType.marker;
    }
}
