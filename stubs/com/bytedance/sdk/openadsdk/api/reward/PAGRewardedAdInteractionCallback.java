// Stand-in for the Pangle ad SDK's rewarded interaction callback, the listener as a class to
// override what is needed (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.reward;

public abstract class PAGRewardedAdInteractionCallback implements PAGRewardedAdInteractionListener {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onUserEarnedReward(PAGRewardItem item) {
    }

    public void onUserEarnedRewardFail(int code, String message) {
    }
}
