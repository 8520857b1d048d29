// Stand-in for the Pangle ad SDK's interstitial request (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
