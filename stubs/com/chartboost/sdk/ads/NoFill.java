// Stand-in for the Chartboost ad SDK's ad loading (the SDK is not served by a registry): a cache
// request never finds an ad; the callback hears NO_AD_FOUND on the main thread, and a show
// hears the not-cached error.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

final class NoFill {
    private NoFill() {
    }

    static void cache(Object ad, String location, AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new CacheEvent(ad),
                new CacheError(CacheError.Code.NO_AD_FOUND, new Exception("No ad found for location " + location + "."))));
    }

    static void show(Object ad, AdCallback callback) {
        callback.onAdShown(new ShowEvent(ad), new ShowError(ShowError.Code.NO_CACHED_AD, new Exception("No cached ad.")));
    }
}
