// Stand-in for the Pangle ad SDK's full-screen ads (the SDK is not served by a registry): an ad
// loads, on the main thread, for any non-empty placement once the SDK is initialized (else error
// 20001, no ad); show starts the plain ad (stubs/adstandin) and tells the
// interaction listener what the user does with it; a rewarded ad earns its reward as it closes.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import adstandin.PlainAd;
import kotlin.Unit;

public abstract class PAGFullScreenAd {
    protected interface Events {
        void onAdShowed();

        void onAdClicked();

        void onAdDismissed();
    }

    /** Loads for [placementId]: [onLoaded] on an ad, [onError] with the SDK's code and message else. */
    protected static void load(String placementId, Runnable onLoaded, ErrorSink onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!PAGSdk.isInitSuccess()) {
                onError.onError(10000, "The SDK is not initialized.");
            } else if (placementId == null || placementId.isEmpty()) {
                onError.onError(20001, "No ad for an empty placement.");
            } else {
                onLoaded.run();
            }
        });
    }

    protected interface ErrorSink {
        void onError(int code, String message);
    }

    protected abstract Events events();

    protected void beforeDismissed() {
    }

    public void show(Activity activity) {
        Events events = events();
        PlainAd.showFullScreen(activity, "Pangle",
                () -> { if (events != null) events.onAdShowed(); return Unit.INSTANCE; },
                () -> { if (events != null) events.onAdClicked(); return Unit.INSTANCE; },
                () -> {
                    beforeDismissed();
                    if (events != null) events.onAdDismissed();
                    return Unit.INSTANCE;
                });
    }
}
