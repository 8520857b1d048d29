// Stand-in for the Smaato SDK's rewarded errors (the SDK is not served by a registry): the values
// app/smaato/SmaatoRewardedAdapter maps to load and show error codes.
package com.smaato.sdk.rewarded

enum class RewardedError {
    NO_AD_AVAILABLE,
    INVALID_REQUEST,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    CREATIVE_RESOURCE_EXPIRED,
    AD_UNLOADED,
    CACHE_LIMIT_REACHED,
    SDK_INITIALISATION_ERROR,
    AGE_RESTRICTED,
}

/** A failed rewarded request: the error and the ad space it was for. */
class RewardedRequestError(val rewardedError: RewardedError, val adSpaceId: String)
