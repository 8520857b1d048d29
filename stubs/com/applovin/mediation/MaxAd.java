// Stand-in for the AppLovin MAX mediation ad (the SDK is not served by a registry).
package com.applovin.mediation;

public interface MaxAd {
}
