// Stand-in for the Pangle ad SDK's entry point (the SDK is not served by a registry): init
// succeeds, on the main thread, for a config with an app id and fails (code 4000) without one;
// the bidding token is built from the placement.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PAGSdk {
    private static volatile boolean initSuccess;
    private static volatile Context appContext;

    private PAGSdk() {
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = config.getAppId();
            if (appId == null || appId.isEmpty()) {
                callback.fail(4000, "The app id is empty.");
            } else {
                initSuccess = true;
                callback.success();
            }
        });
    }

    /** The application context the SDK was started with (its views are made in it). */
    public static Context appContext() {
        return appContext;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void getBiddingToken(String placementId, BiddingTokenCallback callback) {
        callback.onBiddingTokenCollected("pangle-token-" + placementId);
    }
}
