// Stand-in for the Chartboost ad SDK's ad loading and showing (the SDK is not served by a registry):
// a cache request fills with a plain ad; the callback hears the load on the main thread. A show of a
// cached ad tells of the show and the impression, then a dismissible ad is dismissed (a rewarded ad
// earns its reward first); a show before a cache hears the not-cached error.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.callbacks.DismissibleAdCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

final class PlainAd {
    private boolean cached;

    boolean isCached() {
        return cached;
    }

    void cache(Object ad, AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            cached = true;
            callback.onAdLoaded(new CacheEvent(ad), null);
        });
    }

    void show(Object ad, AdCallback callback) {
        if (!cached) {
            callback.onAdShown(new ShowEvent(ad), new ShowError(ShowError.Code.NO_CACHED_AD, new Exception("No cached ad.")));
            return;
        }
        cached = false;
        callback.onAdRequestedToShow(new ShowEvent(ad));
        callback.onAdShown(new ShowEvent(ad), null);
        callback.onImpressionRecorded(new ImpressionEvent(ad));
        if (callback instanceof RewardedCallback) {
            ((RewardedCallback) callback).onRewardEarned(new RewardEvent(ad));
        }
        if (callback instanceof DismissibleAdCallback) {
            ((DismissibleAdCallback) callback).onAdDismiss(new DismissEvent(ad));
        }
    }
}
