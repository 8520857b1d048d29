// Stand-in for the Pangle ad SDK's rewarded load listener (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
