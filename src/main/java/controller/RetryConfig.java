package controller;

import ads.results.AdUnitResultStore;

/** A display strategy that its display retries on a delay (banner.ads.BannerRetryConfig). */
public abstract class RetryConfig extends ResultSlot {
    public RetryConfig(AdUnitResultStore resultStore) {
        super(resultStore);
    }
}
