// Stand-in for the AppLovin ad SDK's ad (the SDK is not served by a registry).
package com.applovin.sdk;

public interface AppLovinAd {
}
