// Stand-in for the AppLovin ad SDK's configuration handed to the initialization listener (the SDK
// is not served by a registry); nothing reads it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
