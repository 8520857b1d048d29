// Stand-in for the Pangle ad SDK's banner interaction listener (the SDK is not served by a
// registry).
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
