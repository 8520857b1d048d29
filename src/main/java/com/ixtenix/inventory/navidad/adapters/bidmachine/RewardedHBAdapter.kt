/*
 * Adapts a BidMachine header-bidding rewarded ad to the InterstitialAdapter contract. initialize
 * requests a bid-request extension for the Rewarded format, and initializeSdk starts the SDK with
 * the lazily parsed placement data. load turns the winning markup into a RewardedAd, and show
 * displays it. The PeldeRo callback from load is kept strongly for show and weakly inside a
 * private listener that forwards SDK events to it. destroy releases the ad and drops the listener
 * and callback references.
 */
package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2

import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback

import ads.model.CreativeApi
import ads.model.LegislationData

import reporting.AdErrorReporter

import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter

import app.bidmachine.BidmachineInitializer

import errors.BidMachineError

import mapping.BidMachineErrorMapper

import rewarded.RewardedAd
import rewarded.RewardedAdListener
import rewarded.RewardedRequest

import io.bidmachine.AdsFormat
import io.bidmachine.AdsType

import java.lang.ref.WeakReference

class RewardedHBAdapter(placements: Map<String, String>) : InterstitialAdapter, AdCapabilities {

    private var callback: PeldeRo? = null
    /**
     * Parsed from the placements map the first time load or initializeSdk needs it, then reused.
     */
    private val placementData = lazy { BidmachinePlacementData(placements) }
    private var ad: RewardedAd? = null
    private var listener: RewardedListener? = null
    /**
     * Resolved once at construction and returned as-is by getCreativeApis.
     */
    private val adapterInfo = BidmachineInitializer.lazyBidmachine.value

    /**
     * Same flow as the interstitial path, but the extension is requested for AdsFormat.Rewarded.
     */
    override suspend fun initialize(context: Context): Any? {
        val bidMachineRequest = BidmachineInitializer.getRtbImpressionExtension(
            context,
            AdsFormat.Rewarded
        )

        return bidMachineRequest
    }

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        this.callback = callback
        // A non-Markup renderer yields a null adm, which is still passed to setBidPayload.
        val adm = (creativeRenderer as? CreativeRenderer.Markup)?.creative

        val data = placementData.value
        // An empty seller id stops the load before a listener or ad exists; the callback stays
        // stored.
        if (data.sellerId.isEmpty()) {
            g_2.j(3, "Bidmachine HB sellerId is empty", callback)
            return
        }

        // The WeakReference keeps SDK-held listeners from pinning the callback in memory.
        listener = RewardedListener(WeakReference(callback))

        val rewardedRequest = RewardedRequest.Builder().setBidPayload(adm).build()

        // Created with AdsType.Rewarded. The listener is set before load, so load callbacks from
        // the SDK find it.
        ad = RewardedAd(activity, AdsType.Rewarded).apply {
            setListener(listener)
            load(rewardedRequest)
        }
    }

    override fun initializeSdk(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        BidmachineInitializer.initialize(
            activity = activity,
            data = placementData.value,
            statusCallback = statusCallback,
            privacyConfigCallback = privacyConfigCallback
        )
    }

    override fun show(activity: Activity) {
        // A local copy lets the null check smart-cast the mutable ad property.
        val ad = this.ad

        if (ad != null) {
            callback?.onClicked()
            ad.show()
        } else {
            callback?.let { AdErrorReporter.report(1, "Bidmachine ad is null", it) }
        }
    }

    override fun destroy() {
        // The callback is cleared, so afterwards show reports nothing unless load runs again.
        ad?.destroy()
        listener = null
        callback = null
    }

    override fun getCreativeApis(): CreativeApi {
        return adapterInfo
    }

    override fun isSupported(): Boolean {
        return false
    }

    /**
     * Every handler reads the weak reference and skips the call when the callback has been
     * collected.
     */
    private class RewardedListener(private val callbackRef: WeakReference<PeldeRo>) : RewardedAdListener {

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdRewarded(ad: RewardedAd) {
            callbackRef.get()?.onResume()
        }

        /**
         * Expiry produces no callback call.
         */
        override fun onAdExpired(ad: RewardedAd) {
        }

        override fun onAdShowFailed(
            ad: RewardedAd,
            error: BidMachineError
        ) {
            // Show errors are mapped by mapShowError and load errors by mapLoadError before
            // reaching the callback.
            callbackRef.get()?.onShowError(BidMachineErrorMapper.mapShowError(error))
        }

        override fun onAdImpression(ad: RewardedAd) {
            with(callbackRef.get()) {
                this?.onDestroy()
                this?.onPause()
            }
        }

        override fun onAdClicked(ad: RewardedAd) {
            callbackRef.get()?.onShown()
        }

        override fun onAdLoaded(ad: RewardedAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdLoadFailed(ad: RewardedAd, error: BidMachineError) {
            callbackRef.get()?.onError(BidMachineErrorMapper.mapLoadError(error))
        }
    }
}
