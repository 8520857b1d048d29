/*
 * Adapts a Unity Ads rewarded placement to the InterstitialAdapter contract and forwards SDK load
 * and show listener events to the PeldeRo callback that load stores. The expected order is show2
 * to initialize the SDK, then load once UnityAdsInitializer.initialized holds, then show. It
 * follows the same path as the interstitial adapter except in the completion handler, which adds a
 * reward signal before the close.
 */
package sellato

import android.app.Activity
import android.support.v4.media.session.ModeAdapter
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import unityads.ErrorMapper
import unityads.UnityAdsInitializer

class RewardedAd2(placements: Map<String, String>) : InterstitialAdapter {

    /**
     * Built lazily from the placements map. The single placement id it yields is used by both load
     * and show.
     */
    private val unityPlacements by lazy { UnityPlacements(placements) }
    private val errorMapper by lazy { ErrorMapper }
    /**
     * Set by load and read by both listeners. Until then every event is silently skipped through
     * the safe calls.
     */
    private var callback: PeldeRo? = null

    private var loadListener: IUnityAdsLoadListener? =
        object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                callback?.onLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String,
                error: UnityAdsLoadError,
                message: String
            ) {
                callback?.onError(
                    errorMapper.mapInitializationError(
                        error.name,
                        message
                    )
                )
            }
        }

    private var showListener: IUnityAdsShowListener? = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAdsShowError,
            message: String
        ) {

            callback?.onShowError(errorMapper.mapLoadError(error.name, message))
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            callback?.onDestroy()
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            callback?.onShown()
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAdsShowCompletionState?
        ) {
            // Only a fully watched ad earns the reward
            if (state == UnityAdsShowCompletionState.COMPLETED) {
                // With state COMPLETED the callback receives onResume and then onClosed. Any other
                // state, including null, reaches only the onClosed call below.
                callback?.onResume()
            }
            callback?.onClosed()
        }
    }

    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        callback = peldeRo
        // No initialization is started here. If the shared flag is still false, the caller gets an
        // error with code 1 through ModeAdapter and no ad is requested.
        if (UnityAdsInitializer.initialized) UnityAds.load(
            unityPlacements.placement,
            loadListener
        ) else ModeAdapter.emitErrorEvent(1, "Sdk initialization failed", peldeRo)
    }

    /**
     * Nulls both listeners, so a show after destroy hands the SDK a null listener.
     */
    override fun destroy() {
        loadListener = null
        showListener = null
    }

    override fun show(activity: Activity) {
        callback?.onClicked()
        UnityAds.show(activity, unityPlacements.placement, showListener)
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyCallback: PrivacyConfigCallback
    ) {
        // Calls the initializer with four arguments, leaving out the trailing false that the
        // banner and interstitial adapters pass.
        UnityAdsInitializer.initialize(activity, unityPlacements, statusCallback, privacyCallback)
    }
}
