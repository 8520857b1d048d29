// Stand-in for the Pangle ad SDK's interstitial load listener (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
