// Stand-in for the Pangle ad SDK's interstitial ad (the SDK is not served by a registry); see
// PAGFullScreenAd for how it loads and shows.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public class PAGInterstitialAd extends PAGFullScreenAd {
    private PAGInterstitialAdInteractionListener listener;

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(placementId, () -> listener.onAdLoaded(new PAGInterstitialAd()), listener::onError);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected Events events() {
        PAGInterstitialAdInteractionListener l = listener;
        if (l == null) return null;
        return new Events() {
            public void onAdShowed() { l.onAdShowed(); }
            public void onAdClicked() { l.onAdClicked(); }
            public void onAdDismissed() { l.onAdDismissed(); }
        };
    }
}
