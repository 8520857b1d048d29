/*
 * Serves a fixed-size Unity Ads banner view through the BannerAdapter contract. load creates a
 * BannerView at the NORMAL layout size, attaches the inner Listener and starts loading. Listener
 * callbacks update the stored view and forward events to the ExternalBannerCallback. show returns
 * the current view for the host to place, and destroy releases both the view and the listener. As
 * with the full-screen adapters, show2 performs SDK initialization, and load requires it to have
 * finished.
 */
package sellato

import android.app.Activity
import android.view.View
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdLayout
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import com.ixtenix.inventory.navidad.adapters.sellato.common.UnityPlacements
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import ads.error.AdErrorInfo
import errors.AdError2
import unityads.ErrorMapper
import unityads.UnityAdsInitializer

class UnityBannerAd(placements: Map<String, String>) : BannerAdapter, Debuggable {

    private val unityPlacements by lazy { UnityPlacements(placements) }
    private val errorMapper by lazy { ErrorMapper }
    private var callback: ExternalBannerCallback? = null

    private var bannerView: BannerView? = null
    /**
     * One Listener instance is attached to each view that load creates. destroy nulls it, so a
     * load after destroy attaches a null listener.
     */
    private var listener: Listener? = Listener()

    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer,
    ) {
        // The cast is unchecked: the PeldeRo passed in must also implement ExternalBannerCallback,
        // or this throws ClassCastException before anything loads.
        callback = peldeRo as ExternalBannerCallback

        if (UnityAdsInitializer.initialized) {
            // bannerView is assigned as soon as the view is constructed, before loading completes.
            // onBannerLoaded later replaces it with the view the SDK reports.
            bannerView = BannerView(
                activity,
                unityPlacements.placement,
                UnityBannerSize(AdLayout.NORMAL.width, AdLayout.NORMAL.height)
            ).apply {
                setListener(listener)
                load()
            }
        } else {
            // When the shared initializer flag is false, no view is created and bannerView keeps
            // its previous value.
            callback?.onError(
                AdError2(
                    1,
                    "Sdk initialization failed"
                )
            )
        }
    }

    /**
     * Both size queries return NORMAL whatever the activity, which matches the UnityBannerSize
     * built in load.
     */
    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
        listener = null
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyCallback: PrivacyConfigCallback,
    ) {
        UnityAdsInitializer.initialize(activity, unityPlacements, statusCallback, privacyCallback, false)
    }

    /**
     * Both branches return bannerView. In the null case an "Ad not ready." show error with code 1
     * is reported first and then null is returned.
     */
    override fun show(): View? {
        return if (bannerView != null) {
            callback?.onClicked()
            bannerView
        } else {
            callback?.onShowError(AdErrorInfo(1, "Ad not ready."))
            bannerView
        }
    }

    inner class Listener : BannerView.IListener {
        override fun onBannerLoaded(bannerAdView: BannerView?) {
            // Stores the view from the event, so show hands out the instance the SDK says has
            // loaded.
            this@UnityBannerAd.bannerView = bannerAdView
            callback?.onLoaded()
        }

        override fun onBannerFailedToLoad(
            bannerAdView: BannerView?,
            errorInfo: BannerErrorInfo?
        ) {
            // Both error fields are read null-safely, so a null errorInfo passes two nulls to the
            // mapper.
            callback?.onError(
                errorMapper.mapInitializationError(
                    errorInfo?.errorCode?.name,
                    errorInfo?.errorMessage
                )
            )
        }

        override fun onBannerClick(bannerAdView: BannerView?) {
            callback?.onShown()
        }

        override fun onBannerLeftApplication(bannerAdView: BannerView?) {

        }

        override fun onBannerShown(bannerAdView: BannerView?) {
            callback?.onDestroy()
        }

    }
}
