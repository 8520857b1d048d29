// Stand-in for the AppLovin ad SDK's click listener (the SDK is not served by a registry).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
