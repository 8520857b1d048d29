// Stand-in for the Unity Ads SDK's entry point and initialization listener (the SDK is not served
// by a registry).
package com.unity3d.ads

class UnityAds {
    enum class UnityAdsInitializationError {
        INTERNAL_ERROR,
        INVALID_ARGUMENT,
        AD_BLOCKER_DETECTED,
    }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()

    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}
