/*
 * Adapts a Bigo SDK interstitial to the base rewarded-ad class within a real-time bidding flow.
 * getRtbImpressionExtension initialises the SDK with the consent value and returns its bidder
 * token, and getRtbExtraParams adds kvtT. startShow initialises again and, if the bid context has
 * a token, requests an interstitial for the placement's slot. The load listener stores the ad,
 * sets the bid price and calls handleLoaded; onShowAd then shows it, and release destroys it. The
 * listeners reach the adapter only through a weak reference, so their callbacks do nothing once it
 * is collected.
 */
package bigo.adapter

import android.app.Activity
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbFetcher
import androidx.activity.j0_2
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import placements.PlacementIds
import placements.PlacementsHolder
import presentation.AppServices
import request.AdContext
import ads.error.AdErrorInfo
import adapter.error.AdError2
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

class BigoInterstitialAdapter(
    bidPrice: Double,
    interstitialExpirationTimeInMs: Int,
    adAdapterName: String,
    adNetworkName: String,
    adUnits: List<AdUnits>?,
    placements: Map<String, String>,
    kvt: Map<String, String>?,
    adAnalytics: AdEventTracker?,
    taskExecutorService: TaskScheduler,
    appService: AppServices,
    bidding: Boolean,
) : AbstractRewardedAd(
    adAdapterName,
    adNetworkName,
    bidding,
    interstitialExpirationTimeInMs,
    adUnits,
    appService,
    taskExecutorService,
    adAnalytics,
    bidPrice
), RtbDataConsumerAdapter {

    /**
     * Computed once, on first use, by g_2.p from response and this adapter; its token is the bid
     * sent to Bigo and its seat bid gives the price.
     */
    private val rtbContext by lazy {
        kotlin.jvm.internal.g_2.p(response, this)
    }

    private val kvtParams by lazy {
        PlacementsHolder(kvt)
    }

    /**
     * kvtT is the only extra parameter added to the bid request.
     */
    override fun getRtbExtraParams(): Map<String, Any?> {
        return mapOf("kvtT" to kvtParams.kvtTotal)
    }

    /**
     * The SDK must be initialised before it can return a bidder token, which is returned nested
     * under "Bigo" and then "buyeruid".
     */
    override suspend fun getRtbImpressionExtension(activity:Activity): Map<String, Map<String, String>> {
        val appId = adapterPlacements.appId

        BigoProxy.initializeWithActivity(activity,
            appId, bidding, appServices.legislationService.getConsent())
        return mapOf("Bigo" to mapOf("buyeruid" to BigoAdSdk.getBidderToken()))
    }

    /**
     * Supplies the appId for SDK initialisation and the slotId for the ad request.
     */
    private val adapterPlacements by lazy {
        PlacementIds(placements)
    }

    /**
     * Uses an RtbFetcher on the task scheduler and is created only on the first impression.
     */
    private val impressionTracking: UrlPrefetcher by lazy {
        UrlPrefetcher(RtbFetcher(), taskExecutorService)
    }

    /**
     * Set by the load listener, used by onShowAd and cleared by release.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Nothing is loaded here. The request is made in startShow, and release (the base's teardown) frees the held ad.
     */
    override fun load() {}

    /**
     * Destroys the held ad and drops the reference, so onShowAd reports "not ready" afterwards.
     */
    override fun release() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    /**
     * Runs on the task scheduler's scope because initialisation suspends; if initialisation fails,
     * error code 1 is reported and the request is skipped.
     */
    override fun startShow(activity: Activity) {
        taskExecutorService.scope
            .launch {
                val appId = adapterPlacements.appId
                // The ad is only requested once the Bigo SDK is initialised
                if(!BigoProxy.initializeWithActivity(activity,
                        appId, bidding, appServices.legislationService.getConsent())) {
                    runWithEvent(
                        AdError2(
                            1,
                            "Bigo: SDK not initialized"
                        )
                    )
                    return@launch
                }

                // A missing context or token ends the attempt with error code 7; otherwise the
                // token is passed as the bid for the slot.
                rtbContext?.token?.let { bidId ->
                    val request = InterstitialAdRequest.Builder()
                        .withSlotId(adapterPlacements.slotId)
                        .withBid(bidId)
                        .build()

                    // The listener holds the adapter weakly, so a pending SDK load does not keep
                    // it alive.
                    val loader = InterstitialAdLoader.Builder()
                        .withAdLoadListener(InterstitialLoadListener(WeakReference(this@BigoInterstitialAdapter)))
                        .build()

                    loader.loadAd(request)
                } ?: kotlin.run {
                    runWithEvent(
                        AdError2(
                            7, "Bigo: Rtb context is null"
                        )
                    )
                }
            }
    }

    /**
     * Expiry is scheduled before the ad is shown; with no stored ad, error code 1 is reported on
     * the UI instead.
     */
    override fun onShowAd(activity: Activity) {
        interstitialAd?.let { ad ->
            scheduleExpire()
            ad.show(activity)
        } ?: kotlin.run {
            runOnUi(
                AdErrorInfo(1, "Bigo: Interstitial ad not ready")
            )
        }
    }

    private class InterstitialLoadListener(private val adapterRef: WeakReference<BigoInterstitialAdapter>) :
        AdLoadListener<InterstitialAd> {
        override fun onAdLoaded(ad: InterstitialAd) {
            val adapter = adapterRef.get() ?: return

            // Uses the first bid's price, or null if any link in the chain is null or the bid list
            // is empty.
            adapter.setBidPrice(adapter.rtbContext?.seatBid?.bid?.firstOrNull()?.price)

            // The interaction listener is attached and the ad stored before handleLoaded, so both
            // are ready when the base reacts.
            ad.setAdInteractionListener(InterstitialInteractionListener(adapterRef))
            adapter.interstitialAd = ad

            adapter.handleLoaded()
        }

        /**
         * A load failure is reported through runWithEvent as the result of j0_2.k for the error.
         */
        override fun onError(error: AdError) {
            val adapter = adapterRef.get() ?: return
            adapter.runWithEvent(
                j0_2.k(error)
            )
        }
    }

    private class InterstitialInteractionListener(private val adapterRef: WeakReference<BigoInterstitialAdapter>) :
        AdInteractionListener {
        /**
         * An impression marks the ad as displayed and prefetches the bid context's tracking URLs.
         */
        override fun onAdImpression() {
            adapterRef.get()?.apply {
                dispatchDisplayedTask()
                impressionTracking.prefetchUrls(rtbContext)
            }
        }
        override fun onAdClicked() { adapterRef.get()?.dispatchClicked() }

        /**
         * Errors while showing are converted by j0_2.l and dispatched on the UI.
         */
        override fun onAdError(error: AdError) {
            adapterRef.get()?.runOnUi(
                j0_2.l(error)
            )
        }

        /**
         * Closing the interstitial is reported through dispatchDisplayed with true.
         */
        override fun onAdClosed() { adapterRef.get()?.dispatchDisplayed(true) }

        override fun onAdOpened() {}
    }

    /**
     * Width and height are -1, format is 1 and cached is false; the ad unit id falls back from
     * adUnits to response's ad unit, and adNetwork follows the bidding flag.
     */
    override fun buildAdInfo(): AdContext {
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext().apply {
            width = -1
            height = -1
            networkName = this@BigoInterstitialAdapter.networkName
            this.adUnitId = adUnitId
            adNetwork = if (this@BigoInterstitialAdapter.bidding)
                AdNetwork.IBA_SET_TO_TRUE
            else
                AdNetwork.IBA_SET_TO_FALSE
            retryCount = this@BigoInterstitialAdapter.retryCount
            format = 1
            cached = false
            bidding = this@BigoInterstitialAdapter.bidding
            analytics = this@BigoInterstitialAdapter.analytics
        }
    }
}
