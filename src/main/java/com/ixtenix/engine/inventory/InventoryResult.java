package com.ixtenix.engine.inventory;

/**
 * The result of an ad the engine asked for, sent to it as JSON (_OnInterstitialAdClosed,
 * _OnRewardedAdClosed, ...): "success" or "error", the provider that served the ad, and for a
 * rewarded ad whether the reward was earned. A Java class, so the engine codec's plain Moshi
 * writes its fields.
 */
public final class InventoryResult {
    public final String status;
    public final String providerId;
    public final boolean rewarded;

    public InventoryResult(String status, String providerId, boolean rewarded) {
        this.status = status;
        this.providerId = providerId;
        this.rewarded = rewarded;
    }

    public InventoryResult(String status, String providerId) {
        this(status, providerId, false);
    }
}
