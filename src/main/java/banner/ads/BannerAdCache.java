/*
 * AdCache subclass for banners that only hands the store to AdCache.
 */
package banner.ads;

import ads.results.AdUnitResultStore;
import controller.AdCache;

public class BannerAdCache extends AdCache {
    public BannerAdCache(AdUnitResultStore store) {
        super(store);
    }
}
