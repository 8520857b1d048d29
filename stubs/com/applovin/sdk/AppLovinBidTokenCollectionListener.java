// Stand-in for the AppLovin ad SDK's bid token listener (the SDK is not served by a registry).
package com.applovin.sdk;

public interface AppLovinBidTokenCollectionListener {
}
