// Stand-in for the Chartboost ad SDK's interstitial ad (the SDK is not served by a registry). It never
// caches an ad (see NoFill).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.InterstitialCallback;

public class Interstitial {
    private final String location;
    private final InterstitialCallback callback;

    public Interstitial(String location, InterstitialCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        NoFill.cache(this, location, callback);
    }

    public boolean isCached() {
        return false;
    }

    public void show() {
        NoFill.show(this, callback);
    }
}
