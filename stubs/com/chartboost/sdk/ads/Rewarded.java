// Stand-in for the Chartboost ad SDK's rewarded ad (the SDK is not served by a registry): it caches a plain ad and
// shows it (see PlainAd).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;

public class Rewarded {
    private final String location;
    private final PlainAd ad = new PlainAd();
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback) {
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
