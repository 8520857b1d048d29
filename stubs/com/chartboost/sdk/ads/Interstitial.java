// Stand-in for the Chartboost ad SDK's interstitial ad (the SDK is not served by a registry): it caches a plain ad and
// shows it (see PlainAd).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.InterstitialCallback;

public class Interstitial {
    private final String location;
    private final PlainAd ad = new PlainAd();
    private final InterstitialCallback callback;

    public Interstitial(String location, InterstitialCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        ad.cache(this, callback);
    }

    public boolean isCached() {
        return ad.isCached();
    }

    public void show() {
        ad.show(this, callback);
    }
}
