// Stand-in for the Pangle ad SDK's rewarded request (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
