// Stand-in for the Pangle ad SDK's native request (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
