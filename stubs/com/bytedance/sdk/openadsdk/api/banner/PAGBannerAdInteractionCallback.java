// Stand-in for the Pangle ad SDK's banner interaction callback, the listener as a class to override
// what is needed (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.banner;

public abstract class PAGBannerAdInteractionCallback implements PAGBannerAdInteractionListener {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }
}
