// Stand-in for the Pangle ad SDK's rewarded ad (the SDK is not served by a registry); see
// PAGFullScreenAd for how it loads and shows: the reward is earned as the ad closes.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public class PAGRewardedAd extends PAGFullScreenAd {
    private PAGRewardedAdInteractionListener listener;

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(placementId, () -> listener.onAdLoaded(new PAGRewardedAd()), listener::onError);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void beforeDismissed() {
        if (listener != null) listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
    }

    @Override
    protected Events events() {
        PAGRewardedAdInteractionListener l = listener;
        if (l == null) return null;
        return new Events() {
            public void onAdShowed() { l.onAdShowed(); }
            public void onAdClicked() { l.onAdClicked(); }
            public void onAdDismissed() { l.onAdDismissed(); }
        };
    }
}
