// Stand-in for the Unity Ads SDK's properties holder (the SDK is not served by a registry): its
// step hands an initialization failure on to the listener.
package com.unity3d.services.core.properties

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class SdkProperties {
    companion object {
        @JvmStatic
        fun a(listener: IUnityAdsInitializationListener, error: UnityAds.UnityAdsInitializationError, message: String) =
            listener.onInitializationFailed(error, message)
    }
}
