// Stand-in for the Pangle ad SDK's native interaction listener (the SDK is not served by a
// registry).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
