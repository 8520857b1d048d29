/*
 * Adapts Bidmachine header-bidding banners to the banner provider proxy interface. setup
 * initializes the SDK with the parsed seller id. load builds and loads a 320x50 request carrying
 * the bid payload, and show hands back the loaded view. SDK events reach the caller's callback
 * through a listener that holds it only weakly. destroy tears down the loaded object and drops the
 * listener and callback.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import ads.model.AdLayout
import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import android.view.View
import bidmachineerrors.toAdError
import bidmachineerrors.toShowAdError
import app.bidmachine.BidmachineInitializer
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import adapter.api.CreativeRenderer
import io.bidmachine.AdsFormat
import java.lang.ref.WeakReference
import adapter.error.AdError2 as AdLoadError
import showerrors.AdErrorInfo

class BidmachineBannerAdapter(
    placements: Map<String, String>
) : BannerAdProviderProxy, AdCapabilities {

    /**
     * Parsed on first use, from setup or load, so an absent sellerId only shows up then, as an
     * empty string.
     */
    private val placementData: Lazy<BidmachinePlacementData> = lazy {
        BidmachinePlacementData.parse(placements)
    }

    private var adView: dy.f_2? = null
    private var callback: ExternalBannerCallback? = null
    private var adListener: BannerEventListener? = null

    /**
     * Read at construction, which forces the initializer's lazy value at that moment.
     */
    private val adapterInfo: CreativeApi = BidmachineInitializer.lazyBidmachine.value

    override val isSupported: Boolean
        get() = false

    /**
     * Holds the callback through a WeakReference; once the callback has been collected, every
     * event is dropped without notice.
     */
    class BannerEventListener(
        private val adRef: WeakReference<PeldeRo>
    ) : dy.c_2 {
        override fun onAdLoaded(ad: dy.f_2) {
            adRef.get()?.onLoaded()
        }

        override fun onAdLoadFailed(ad: dy.f_2, bmError: f30.a_2) {
            adRef.get()?.onError(bmError.toAdError())
        }

        override fun onAdShowFailed(ad: dy.f_2, error: f30.a_2) {
            adRef.get()?.onShowError(error.toShowAdError())
        }

        override fun onAdImpression(ad: dy.f_2) {
            adRef.get()?.run {
                onDestroy()
                onPause()
            }
        }

        override fun onAdExpired(ad: dy.f_2) {
        }

        override fun onAdClicked(ad: dy.f_2) {
            adRef.get()?.onClicked()
        }

    }

    override suspend fun initialize(context: Context) =
        BidmachineInitializer.getRtbImpressionExtension(context, AdsFormat.Banner_320x50)

    override fun getSizeMode(activity: Activity): AdLayout = AdLayout.NORMAL

    override fun getMaxSizeMode(activity: Activity): AdLayout = AdLayout.NORMAL

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        creative: CreativeRenderer
    ) {
        // The callback must be an ExternalBannerCallback or this cast throws; it is stored so show
        // can report showing or show errors.
        this.callback = callback as ExternalBannerCallback
        // Null when the creative is not a BidPayloadRenderer, and then passed to the request as
        // null.
        val bidPayload = (creative as? CreativeRenderer.BidPayloadRenderer)?.creative

        // An empty sellerId reports load error code 3 and returns before any listener or ad object
        // is created, so on a first load a later show reports a null ad.
        if (placementData.value.sellerId.isEmpty()) {
            callback.onError(
                AdLoadError(
                    3,
                    "Bidmachine HB sellerId is empty"
                )
            )
            return
        }

        val listener = BannerEventListener(WeakReference(callback)).also { adListener = it }

        adView = dy.f_2(activity).apply {
            setListener(listener)

            load(
                dy.d_2.b_2().apply {
                    // request size: 320x50 banner
                    a = dy.e_2.Size_320x50
                }.setBidPayload(bidPayload).build()
            )
        }
    }

    override fun destroy() {
        adView?.destroy()
        adListener = null
        callback = null
    }

    override fun show(): View? {
        // Signals onShowing and returns the loaded view; if load never created one, it reports
        // show error code 1 and returns null.
        return adView?.also { callback?.onShowing() } ?: run {
            callback?.onShowError(AdErrorInfo(1, "Bidmachine ad is null"))
            null
        }
    }

    override fun setup(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback?,
        privacyConfigCallback: PrivacyConfigCallback?
    ) {
        BidmachineInitializer.initialize(
            activity,
            placementData.value,
            statusCallback,
            privacyConfigCallback
        )
    }

    override fun getCreativeApis(): CreativeApi {
        return adapterInfo
    }
}
