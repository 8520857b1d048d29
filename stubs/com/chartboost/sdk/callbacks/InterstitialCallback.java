// Stand-in for the Chartboost ad SDK's interstitial callback (the SDK is not served by a registry).
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends DismissibleAdCallback {
}
