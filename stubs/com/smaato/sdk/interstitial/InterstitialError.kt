// Stand-in for the Smaato SDK's interstitial errors (the SDK is not served by a registry): the values
// app/smaato/SmaatoErrors maps to load and show error codes.
package com.smaato.sdk.interstitial

enum class InterstitialError {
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

/** A failed interstitial request: the error and the ad space it was for. */
class InterstitialRequestError(val interstitialError: InterstitialError, val adSpaceId: String)
