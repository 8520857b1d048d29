// Stand-in for the Chartboost ad SDK's entry point (the SDK is not served by a registry): a start
// completes at once and tells its callback; the data-use consents it is given are dropped.
package com.chartboost.sdk;

import android.content.Context;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.privacy.model.DataUseConsent;

public final class Chartboost {
    private static volatile boolean started;

    private Chartboost() {
    }

    public static boolean isSdkStarted() {
        return started;
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        started = true;
        if (callback != null) {
            callback.onStartCompleted(null);
        }
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
    }

    // An internal start step of the SDK (its R8 name), run by sdk.init.SdkInitTask; the stand-in has nothing to do for it.
    public static void a(Context context) {
    }
}
