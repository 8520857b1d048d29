/*
 * Loads and shows Bigo rewarded video ads won through RTB bidding, and reports their lifecycle to
 * the ad framework. startShow initializes the SDK with the current consent, then requests an ad
 * using the RTB token from the bid response. The load listener stores the ad in rewardedAd and
 * signals it loaded, after which onShowAd plays it. Both SDK listeners hold the adapter only
 * weakly and drop callbacks once it is collected, and impression callbacks also prefetch the bid's
 * tracking URLs.
 */
package bigo.adapter

import android.app.Activity
import androidx.activity.j0_2
import ads.adapter.AdNetwork
import request.AdContext
import adapter.error.AdError2
import ads.loading.PrivacyRegulation
import ads.model.CreativeApi
import ads.navidad.AdListener2
import placements.PlacementIds
import placements.PlacementsHolder
import ads.error.AdErrorInfo
import app.ads3.AbstractRewardedAd
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import presentation.AppServices
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class BigoRewardedAdapter(
    bidPrice: Double,
    providerId: Int,
    adAdapterName: String,
    adNetworkName: String,
    iconResIds: List<Int>?,
    placements: Map<String, @JvmSuppressWildcards Any?>,
    tONsJson: Map<String, @JvmSuppressWildcards Any?>?,
    callbackDispatcher: AdListener2?,
    taskExecutorService: TaskScheduler,
    appService: AppServices,
    private val testMode: Boolean,
) : AbstractRewardedAd(
    adAdapterName,
    adNetworkName,
    testMode,
    providerId,
    iconResIds,
    appService,
    taskExecutorService,
    callbackDispatcher,
    bidPrice
), RtbDataConsumerAdapter {

    private val impressionTracking: UrlPrefetcher by lazy {
        UrlPrefetcher(RtbFetcher(), taskExecutorService)
    }

    /**
     * Holds the loaded RewardVideoAd. It is null until onAdLoaded runs and again after load().
     */
    private var rewardedAd: InterstitialAd? = null

    /**
     * Derived once from response on first access, so later changes to response are not picked up.
     */
    private val rtbContext: RtbBidContext? by lazy {
        kotlin.jvm.internal.g_2.p(response, this)
    }

    private val adapterPlacements: PlacementIds by lazy {
        PlacementIds(placements)
    }

    private val bidExtras: PlacementsHolder by lazy {
        PlacementsHolder(tONsJson)
    }

    /**
     * The only extra bid parameter is kvtT, taken from the tONsJson extras.
     */
    override fun getRtbExtraParams(): Map<String, Any> = mapOf(
        "kvtT" to bidExtras.kvtTotal
    )

    /**
     * Starts the SDK first so that a bidder token is available, passing testMode as the consent
     * flag. The result has the shape {"Bigo": {"buyeruid": token}}.
     */
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any> {
        val legislation = appServices.legislationService.getConsent()
        BigoProxy.initializeWithActivity(
            activity,
            adapterPlacements.appId,
            testMode,
            legislation
        )
        return mapOf("Bigo" to mapOf(
            "buyeruid" to BigoAdSdk.getBidderToken()
        ))
    }
    /**
     * Only releases the previous ad and clears the reference. The actual ad request is issued from
     * startShow.
     */
    override fun load() {
        rewardedAd?.apply {
            destroy()
        }
        rewardedAd = null
    }

    override fun startShow(activity: Activity) {
        // Runs on the scheduler's coroutine scope because SDK initialization suspends.
        taskExecutorService.scope.launch {
            val jurisdiction: PrivacyRegulation? = appServices.legislationService.getConsent()
            val success = BigoProxy.initializeWithActivity(activity, adapterPlacements.appId, testMode, jurisdiction)
            if (!success) {
                // Reports error code 1 here, while a missing RTB token reports code 7 instead.
                runWithEvent(AdError2(1, "Bigo: SDK not initialized"))
            } else {
                val rtb = rtbContext?.token
                if (rtb != null) {
                    val request = RewardVideoAdRequest.Builder()
                        .withSlotId(adapterPlacements.slotId)
                        .withActivatedTime(0)
                        .withBid(rtb)
                        .build()

                    // The listener holds the adapter weakly, so the SDK's loader does not keep it
                    // alive after it is discarded.
                    RewardVideoAdLoader.Builder()
                        .withAdLoadListener(RewardLoadListener(WeakReference(this@BigoRewardedAdapter)))
                        .build().loadAd(request)
                } else {
                    runWithEvent(AdError2(7, "Bigo: Rtb context is null"))
                }
            }
        }
    }

    override fun onShowAd(activity: Activity) {
        val ad: InterstitialAd? = rewardedAd
        if (ad != null) {
            // Expiry is scheduled before the show starts. With no loaded ad, a code 1 error is
            // posted through runOnUi instead.
            scheduleExpire()
            ad.show(activity)
        } else {
            runOnUi(
                AdErrorInfo(1, "Bigo: Interstitial ad not ready")
            )
        }
    }

    override fun buildAdInfo(): AdContext {
        // The ad unit id comes from adUnits and falls back to the bid response's ad unit.
        val id: String? = adUnits?.id ?: response?.adUnit?.id
        val createiba = if (bidding) AdNetwork.IBA_SET_TO_TRUE else AdNetwork.IBA_SET_TO_FALSE
        val create = AdContext()
        create.width = -1
        create.height = -1
        create.networkName = networkName
        create.adNetwork = createiba
        create.retryCount = retryCount
        create.version = 1
        create.test = testMode
        create.bidding = bidding
        create.adUnitId = id
        create.analytics = analytics
        return create
    }

    /**
     * Delegates to the default implementation inherited from RtbDataConsumerAdapter.
     */
    override fun getCreativeApis(): CreativeApi? = super<RtbDataConsumerAdapter>.getCreativeApis()

    private class RewardLoadListener(
        private val owner: WeakReference<BigoRewardedAdapter>
    ) : AdLoadListener<RewardVideoAd> {

        // If the adapter has already been collected, the loaded ad is ignored.
        override fun onAdLoaded(ad: RewardVideoAd) {
            owner.get()?.apply {
                // Price of the first bid of the RTB seat bid, if any
                setBidPrice(rtbContext?.seatBid?.bid?.firstOrNull()?.price)
                // The interaction listener is attached before the ad is stored and reported
                // loaded, so every later show event reaches the adapter.
                val listener = RewardInteractionListener(owner)
                ad.setAdInteractionListener(listener)
                rewardedAd = ad
                handleLoaded()
            }
        }

        // The SDK error is converted and reported as a load failure through runWithEvent.
        override fun onError(adError: AdError) {
            owner.get()?.apply {
                runWithEvent(j0_2.k(adError))
            }
        }
    }

    private class RewardInteractionListener(
        private val owner: WeakReference<BigoRewardedAdapter>
    ) : RewardAdInteractionListener {

        override fun onAdOpened() = Unit

        override fun onAdClosed() {
            owner.get()?.apply {
                dispatchDisplayed(true)
            }
        }

        override fun onAdClicked() {
            owner.get()?.apply {
                dispatchClicked()
            }
        }

        /**
         * Each impression dispatches the displayed task, then prefetches the tracking URLs of the
         * cached RTB context, creating the prefetcher on first use.
         */
        override fun onAdImpression() {
            owner.get()?.apply {
                dispatchDisplayedTask()
                impressionTracking.prefetchUrls(rtbContext)
            }
        }

        /**
         * Playback errors go through runOnUi, while load errors use runWithEvent.
         */
        override fun onAdError(adError: AdError) {
            owner.get()?.apply {
                runOnUi(j0_2.l(adError))
            }
        }

        /**
         * The reward is granted from this SDK callback alone, separately from the close event.
         */
        override fun onAdRewarded() {
            owner.get()?.apply {
                grantReward()
            }
        }
    }
}
