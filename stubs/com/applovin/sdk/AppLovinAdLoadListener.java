// Stand-in for the AppLovin ad SDK's load listener (the SDK is not served by a registry).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
