/*
 * Adapts Bidmachine header-bidding interstitials to the full-page provider proxy interface, in the
 * same way as the banner adapter. setup initializes the SDK from the parsed seller id, and load
 * builds a request carrying the bid payload. show displays the loaded ad, and destroy releases it.
 * SDK events, close included, go to the load callback through a weakly held reference.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import ads.model.CreativeApi
import ads.model.LegislationData
import android.app.Activity
import android.content.Context
import bidmachineerrors.toAdError
import bidmachineerrors.toShowAdError
import app.bidmachine.BidmachineInitializer
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import io.bidmachine.AdsFormat
import java.lang.ref.WeakReference
import adapter.error.AdError2 as AdLoadError
import showerrors.AdErrorInfo

class BidmachineInterstitialAdapter(
    placements: Map<String, String>
) : FullpageAdProviderProxy, AdCapabilities {

    private val placementData: Lazy<BidmachinePlacementData> = lazy {
        BidmachinePlacementData.parse(placements)
    }

    /**
     * Set at the start of every load, even one that then fails the sellerId check, so show errors
     * go to the latest caller.
     */
    private var callback: PeldeRo? = null
    private var fullScreenAd: wy.a_2? = null
    private var adListener: InterstitialEventListener? = null

    private val adapterInfo: CreativeApi = BidmachineInitializer.lazyBidmachine.value

    override val isSupported: Boolean
        get() = false

    /**
     * Forwards SDK events to the weakly held callback; if the callback has been collected, events
     * are dropped.
     */
    class InterstitialEventListener(
        private val adRef: WeakReference<PeldeRo>
    ) : wy.c_2 {
        override fun onAdLoaded(ad: wy.a_2) {
            adRef.get()?.onLoaded()
        }

        override fun onAdLoadFailed(ad: wy.a_2, bmError: f30.a_2) {
            adRef.get()?.onError(bmError.toAdError())
        }

        override fun onAdShowFailed(ad: wy.a_2, error: f30.a_2) {
            adRef.get()?.onShowError(error.toShowAdError())
        }

        override fun onAdImpression(ad: wy.a_2) {
            adRef.get()?.run {
                onDestroy()
                onPause()
            }
        }

        override fun onAdExpired(ad: wy.a_2) {
        }

        override fun onAdClicked(ad: wy.a_2) {
            adRef.get()?.onClicked()
        }

        /**
         * Reports onClosed whether or not the ad finished, because the finished flag is not passed
         * on.
         */
        override fun onAdClosed(ad: wy.a_2, finished: Boolean) {
            adRef.get()?.onClosed()
        }

    }

    override suspend fun initialize(context: Context) =
        BidmachineInitializer.getRtbImpressionExtension(context, AdsFormat.Interstitial)

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        creative: CreativeRenderer
    ) {
        this.callback = callback
        val bidPayload = (creative as? CreativeRenderer.BidPayloadRenderer)?.creative

        // An empty sellerId reports load error code 3 and returns before the ad object is built.
        if (placementData.value.sellerId.isEmpty()) {
            callback.onError(
                AdLoadError(
                    3,
                    "Bidmachine HB sellerId is empty"
                )
            )
            return
        }

        val listener = InterstitialEventListener(WeakReference(callback)).also { adListener = it }
        // Unlike the banner, this request sets no size; it carries only the bid payload, which is
        // null when the creative is not a BidPayloadRenderer.
        fullScreenAd = wy.a_2(activity).apply {
            setListener(listener)

            load(
                wy.d_2.a_2().setBidPayload(bidPayload).build()
            )
        }
    }

    override fun destroy() {
        fullScreenAd?.destroy()
        adListener = null
        callback = null
    }

    override fun show(activity: Activity) {
        // onShowing is reported before the ad's own show call; with no ad object, show error code
        // 1 goes to the callback instead.
        fullScreenAd?.also {
            callback?.onShowing()
            it.show()
        } ?: callback?.onShowError(
            AdErrorInfo(1, "Bidmachine ad is null")
        )
    }

    override fun setup(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback?,
        privacyConfigCallback: PrivacyConfigCallback?
    ) {
        // Reading placementData here parses the placement map if load has not already done so.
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
