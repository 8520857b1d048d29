// Stand-in for the Chartboost ad SDK's rewarded ad (the SDK is not served by a registry). It never
// caches an ad (see NoFill).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.RewardedCallback;

public class Rewarded {
    private final String location;
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback) {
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
