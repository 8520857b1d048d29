// Stand-in for the Pangle ad SDK's banner load listener (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
