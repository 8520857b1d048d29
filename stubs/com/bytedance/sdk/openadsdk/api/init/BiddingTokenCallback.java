// Stand-in for the Pangle ad SDK's bidding token callback (the SDK is not served by a registry).
package com.bytedance.sdk.openadsdk.api.init;

public interface BiddingTokenCallback {
    void onBiddingTokenCollected(String token);
}
