/*
 * Adapts a BidMachine header-bidding interstitial to the InterstitialAdapter contract. initialize
 * asks BidmachineInitializer for a bid-request extension for the Interstitial format, and
 * initializeSdk starts the SDK with this adapter's placement data. load builds an InterstitialAd
 * from the winning markup, and show displays it. The PeldeRo callback given to load is stored for
 * show and is also passed to a private listener through a WeakReference. SDK events therefore
 * reach it only while something else keeps it alive. show has an ad to display only after load has
 * run past its seller-id check.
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

import interstitial.InterstitialAd
import interstitial.InterstitialAdListener
import interstitial.InterstitialRequest

import io.bidmachine.AdsFormat

import java.lang.ref.WeakReference

class InterstitialHBAdapter(placements: Map<String, String>) : InterstitialAdapter, AdCapabilities {

    private var callback: PeldeRo? = null
    /**
     * Built from the placements map on first access, by load or initializeSdk, and reused after
     * that, so the map is read once.
     */
    private val placementData = lazy { BidmachinePlacementData(placements) }
    private var ad: InterstitialAd? = null
    private var listener: InterstitialListener? = null
    /**
     * Read once when the adapter is constructed rather than on each call; getCreativeApis returns
     * this same instance.
     */
    private val adapterInfo = BidmachineInitializer.lazyBidmachine.value

    /**
     * Returns whatever getRtbImpressionExtension produces for the Interstitial format, unchanged
     * and typed as Any?.
     */
    override suspend fun initialize(context: Context): Any? {
        val bidMachineRequest = BidmachineInitializer.getRtbImpressionExtension(
            context,
            AdsFormat.Interstitial
        )

        return bidMachineRequest
    }

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        this.callback = callback
        // Only a Markup renderer carries a creative; any other renderer leaves adm null, and the
        // request is then built with a null bid payload.
        val adm = (creativeRenderer as? CreativeRenderer.Markup)?.creative

        val data = placementData.value
        // Returns before any ad is created when the seller id is empty. The callback is already
        // stored, so a later show finds no ad and reports through it.
        if (data.sellerId.isEmpty()) {
            g_2.j(3, "Bidmachine HB sellerId is empty", callback)
            return
        }

        // The listener holds the callback weakly, so an ad kept by the SDK does not keep the
        // callback alive.
        listener = InterstitialListener(WeakReference(callback))

        val interstitialRequest = InterstitialRequest.Builder().setBidPayload(adm).build()

        // The listener is attached before load, so load results raised by the SDK find it in
        // place.
        ad = InterstitialAd(activity).apply {
            setListener(listener)
            load(interstitialRequest)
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
        // Copied to a local so the null check smart-casts; the ad property is a var.
        val ad = this.ad

        if (ad != null) {
            callback?.onClicked()
            ad.show()
        } else {
            callback?.let { AdErrorReporter.report(1, "Bidmachine ad is null", it) }
        }
    }

    override fun destroy() {
        // Both references are cleared, so a later show with no new load has no callback to report
        // through.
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
     * Each handler fetches the weakly held callback and does nothing when it has already been
     * collected.
     */
    private class InterstitialListener(private val callbackRef: WeakReference<PeldeRo>) :
        InterstitialAdListener {

        override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
            with(callbackRef.get()) {
                this?.onResume()
                this?.onClosed()
            }
        }

        /**
         * Expiry is ignored, so the callback hears nothing when a loaded ad expires.
         */
        override fun onAdExpired(ad: InterstitialAd) {}

        override fun onAdShowFailed(
            ad: InterstitialAd,
            error: BidMachineError
        ) {
            // Show failures go through mapShowError and load failures go through mapLoadError, so
            // the two keep separate error mappings.
            callbackRef.get()?.onShowError(BidMachineErrorMapper.mapShowError(error))
        }

        override fun onAdImpression(ad: InterstitialAd) {
            with(callbackRef.get()) {
                this?.onDestroy()
                this?.onPause()
            }
        }

        override fun onAdClicked(ad: InterstitialAd) {
            callbackRef.get()?.onShown()
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdLoadFailed(ad: InterstitialAd, error: BidMachineError) {
            callbackRef.get()?.onError(BidMachineErrorMapper.mapLoadError(error))
        }
    }
}
