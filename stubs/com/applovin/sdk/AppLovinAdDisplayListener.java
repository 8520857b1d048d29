// Stand-in for the AppLovin ad SDK's display listener (the SDK is not served by a registry).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
