// Stand-in for the Pangle ad SDK's interstitial interaction callback, the listener as a class to
// override what is needed (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.interstitial;

public abstract class PAGInterstitialAdInteractionCallback implements PAGInterstitialAdInteractionListener {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
