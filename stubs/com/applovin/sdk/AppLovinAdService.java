// Stand-in for the AppLovin ad SDK's ad service (the SDK is not served by a registry). A load holds
// a plain ad and hands it to the listener's adReceived on the main thread; where a test's own call
// set AppLovinSdk.noFill it ends in failedToReceiveAd with the SDK's no-fill code, 204, instead.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        deliver(listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        deliver(listener);
    }

    private void deliver(AppLovinAdLoadListener listener) {
        boolean fill = !AppLovinSdk.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.adReceived(new AppLovinAd() {
                });
            } else {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
