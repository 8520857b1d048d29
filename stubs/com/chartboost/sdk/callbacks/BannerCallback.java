// Stand-in for the Chartboost ad SDK's banner callback (the SDK is not served by a registry).
package com.chartboost.sdk.callbacks;

public interface BannerCallback extends AdCallback {
}
