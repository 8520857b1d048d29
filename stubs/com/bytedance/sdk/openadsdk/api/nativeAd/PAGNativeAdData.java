// Stand-in for the Pangle ad SDK's native ad data (the SDK is not served by a registry): the ad's
// title, description and button text.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {
    private final String title;
    private final String description;
    private final String buttonText;

    public PAGNativeAdData(String title, String description, String buttonText) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }
}
