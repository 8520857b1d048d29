package controller;

import ads.results.AdUnitResultStore;

/** A unit's display cache over its result store (banner.ads.BannerAdCache is the banners'). */
public class AdCache extends AdUnitResultProcessorImpl {
    public AdCache(AdUnitResultStore store) {
        super(store);
    }
}
