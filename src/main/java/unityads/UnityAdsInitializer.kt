/*
 * Starts the Unity Ads SDK once and reports the outcome through a callback. If the SDK is already
 * initialized, the callback gets Initialized at once. Otherwise the privacy callback runs first,
 * and then the SDK is initialized with the application context. The callback later gets Delayed on
 * both success and failure, and the initialized flag records which one happened.
 */
package unityads

import android.app.Activity
import adapter.api.LoadState
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

object UnityAdsInitializer {
    @JvmField
    var initialized: Boolean = UnityAds.isInitialized()

    @JvmStatic
    fun initialize(
        activity: Activity,
        placementData: UnityPlacements,
        onResolution: (LoadState) -> Unit,
        onPrivacy: (UnityPrivacyWriter) -> Unit,
        testModeEnabled: Boolean = false
    ) {
        when {
            UnityAds.isInitialized() -> {
                onResolution.invoke(LoadState.Initialized)
            }
            else -> {
                // Privacy settings must be written before the SDK is initialized
                onPrivacy.invoke(UnityPrivacyWriter)

                UnityAds.initialize(
                    activity.applicationContext, placementData.appId, testModeEnabled,
                    object : IUnityAdsInitializationListener {
                        override fun onInitializationComplete() {
                            initialized = true
                            onResolution.invoke(LoadState.Delayed())
                        }

                        override fun onInitializationFailed(
                            error: UnityAds.UnityAdsInitializationError,
                            message: String
                        ) {
                            initialized = false
                            onResolution.invoke(LoadState.Delayed())
                        }

                    }
                )

            }
        }
    }
}
