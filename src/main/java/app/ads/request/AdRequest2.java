/*
 * Immutable record of one ad load request: the load index, preloader, tag, configuration, enabled
 * flag and ad type supplied by the caller, plus the time it was created.
 */
package app.ads.request;

import zendanex.AdUnitStorage;
import ads.model.AdType;

public final class AdRequest2 {
    public final int loadIndex;
    public final AdUnitPreloader unit;
    public final String tag;
    public final AdUnitStorage config;
    public final boolean enabled;
    public final AdType listener;
    /** When the request was made. */
    public final long timestamp = System.currentTimeMillis();

    /**
     * Values are stored as given, with no null checks, so any reference field may be null;
     * timestamp is set by its initializer before this body runs.
     */
    public AdRequest2(int iLoadIndex, AdUnitPreloader adUnitPreloader, String str, AdUnitStorage adUnitStorage, boolean enabled, AdType adType) {
        this.loadIndex = iLoadIndex;
        this.unit = adUnitPreloader;
        this.tag = str;
        this.config = adUnitStorage;
        this.enabled = enabled;
        this.listener = adType;
    }
}
