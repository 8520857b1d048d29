/*
 * Wraps a Unity Ads full-screen placement behind the InterstitialAdapter contract and turns SDK
 * load and show listener events into calls on the PeldeRo callback. show2 starts SDK
 * initialization through UnityAdsInitializer. load requests an ad only once
 * UnityAdsInitializer.initialized is true and otherwise reports an initialization error. show then
 * plays the placement. The callback is stored by load and read by both listeners, so events reach
 * the caller only after load has run.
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
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import unityads.ErrorMapper
import unityads.UnityAdsInitializer

class InterstitialAd2(placements: Map<String, String>) :
    InterstitialAdapter, Debuggable {

    /**
     * Built on first access from the placements map. Its placement id is what load and show both
     * hand to the SDK, so both calls address the same placement.
     */
    private val unityPlacements by lazy { UnityPlacements(placements) }
    private val errorMapper by lazy { ErrorMapper }
    /**
     * Stays null until load stores the caller's callback, and every listener event uses a safe
     * call, so events that arrive before that are dropped.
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
            callback?.onClosed()
        }
    }

    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        callback = peldeRo
        // Relies on the shared initializer flag instead of initializing here, so initialization
        // started through show2 must have finished first. Otherwise the failure goes out through
        // ModeAdapter with code 1.
        if (UnityAdsInitializer.initialized) UnityAds.load(
            unityPlacements.placement,
            loadListener
        ) else ModeAdapter.emitErrorEvent(1, "Sdk initialization failed", peldeRo)
    }

    /**
     * Drops this adapter's references to both listeners. A later load or show call passes null to
     * the SDK in their place.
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
        UnityAdsInitializer.initialize(activity, unityPlacements, statusCallback, privacyCallback, false)
    }
}
