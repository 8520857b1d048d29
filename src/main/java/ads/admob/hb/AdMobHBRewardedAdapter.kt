/*
 * Loads and shows an AdMob rewarded ad from a header-bidding bid response. The bid is chosen once
 * from adInfo, and its token drives the load in onActivityReady. Load results come back through
 * loadCallback, and show events through FullScreenCallback, into the base class's handlers.
 * presentAd checks the bid's expiry and presence before firing impression URLs and showing the ad.
 * The class also supplies bidding signals from QueryInfoProvider and callback parameters built
 * from the chosen bid.
 */
package ads.admob.hb

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import ads.admob3.AdmobErrorMapper
import ads.admob3.AdmobIbaConfigurator
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import request.AdRequest2
import ads.rewarded.RewardedAdBase
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import ad.adapters.IbaStatus
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.sqlite.AdEventTask
import filter.AdFilter
import java.util.HashMap

class AdMobHBRewardedAdapter(adAdapterName: String, adNetworkName: String, hasExpiry: Boolean, priority: Int, placements: Map<String, String>, payload: Map<String, Any>, filters: List<AdFilter>?, appService: AppServices, taskExecutorService: TaskExecutor, adAdapterCallbackDispatcher: AdLoadCallbacks, adjustedScore: Double, private val impressionTracker: ImpressionTracker?)
    : RewardedAdBase(adAdapterName, adNetworkName, hasExpiry, priority, filters, appService, taskExecutorService, adAdapterCallbackDispatcher, adjustedScore),
        SignalCollector,
        BidAware {

    private val adFormat: AdFormat = AdFormat.REWARDED
    private val placementData by lazy {AdmobPlacementData.fromMap(placements)}
    private val payloadData by lazy {AdmobPayloadData.fromMap(payload)}
    /**
     * Computed by lazy on first access and then kept: if adInfo is null or no bidder is valid at
     * that moment, the value stays null for the adapter's lifetime. findLast picks the last
     * matching bidder when several qualify.
     */
    private val response by lazy {adInfo?.bidders?.findLast { it.isValidFor(adUnitName, this) }}
    private val errorMapper by lazy {AdmobErrorMapper()}
    private val ibaConfigurator by lazy {AdmobIbaConfigurator(appService, "AdMob")}

    private var rewardedAd: RewardedAd? = null

    /**
     * Rewarded ad load callbacks
     */
    private val loadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        // The numeric AdMob error code is turned into a string so the mapper can translate it into
        // this app's error type before it is reported.
        override fun onAdFailedToLoad(p0: LoadAdError) {

            val code = p0.code.toString()
            val error = errorMapper.mapError(code, p0)
            handleCallback(error)
        }

        override fun onAdLoaded(ad: RewardedAd) {
            // The content callback is attached before the ad is stored, so later show, click and
            // dismiss events reach fullScreenCallback.
            ad.fullScreenContentCallback = fullScreenCallback
            rewardedAd = ad
            // Score is the price of the first bid in the seat bid
            this@AdMobHBRewardedAdapter.adjustedScore = response?.seatBid?.bid?.firstOrNull()?.price
            // Runs only after rewardedAd and adjustedScore are set. The score is null when there
            // is no bid response or the seat bid has no bids.
            refreshState()
        }
    }

    /**
     * Full screen content callback for user interaction on top of the ad
     */
    private val fullScreenCallback: FullScreenCallback = FullScreenCallback()

    inner class FullScreenCallback : FullScreenContentCallback(), OnUserEarnedRewardListener {
        override fun onAdClicked() {
            handleClick()
        }

        override fun onAdDismissedFullScreenContent() {
            // Dismissal triggers a fresh load, since a shown rewarded ad cannot be shown again.
            scheduleLoad(true)
        }

        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
            val result = AdFailure(AdFailureReason.OTHER, p0.message)
            // Show failures use task code 22, the same code presentAd uses for its own failures.
            // The !! throws if dispatcher is null.
            dispatcher!!.executeOnMainThread(AdEventTask(this@AdMobHBRewardedAdapter, result, 22))
        }

        override fun onAdImpression() {  }
        // Cleanup is scheduled as soon as the ad is on screen.
        override fun onAdShowedFullScreenContent() { this@AdMobHBRewardedAdapter.scheduleCleanup() }
        override fun onUserEarnedReward(p0: RewardItem) { markRewarded() }
    }

    override fun prepare(activity: Activity?) {

        val requestConfig = MobileAds.getRequestConfiguration().toBuilder()

        ibaConfigurator.applyContentRating(requestConfig, payloadData)
        // The !! throws if prepare is called with a null activity.
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity!!)
        ibaConfigurator.applyPrivacyConsent(preferences, hasExpiry, Bundle(), requestConfig)

        MobileAds.setRequestConfiguration(requestConfig.build())
    }

    override fun performLoad() {
        // Only clears the previous ad; the network request itself is made in onActivityReady.
        rewardedAd = null
    }

    /**
     * Builds the request describing this adapter's ad unit
     *
     * @return the request
     */
    override fun buildFilterContext(): AdRequest2 {

        // Never reassigned, so the request always carries IBA_NOT_SET.
        var ibaStatus = IbaStatus.IBA_NOT_SET

        val adUnits = adInfo?.adUnits
        val id = adUnits?.id

        val adContext = AdRequest2(null)
        adContext.width = -1
        adContext.height = -1
        adContext.placementId = placementId
        adContext.ibaStatus = ibaStatus
        adContext.priority = priority
        adContext.adCount = 1
        adContext.preloaded = false
        adContext.hasExpiry = hasExpiry
        // Null when adInfo or its adUnits is null.
        adContext.adUnitId = id
        return adContext
    }

    /**
     * Loads the AdMob rewarded ad from the bid's ad string
     * Reports no fill if there is none
     */
    override fun onActivityReady(activity: Activity) {

        // Check for availability of bid response
        val value = response?.token
        // Without a bid token, no AdMob request is made and the load is reported as NO_FILL.
        if (value != null) {
            val adRequest = AdRequest.Builder().setAdString(value).build()
            RewardedAd.load(activity, placementData.placement, adRequest, loadCallback)
        } else {
            val message = "Admob $adFormat returned no fill"
            val result = AdError2(ErrorCode.NO_FILL, message)
            handleCallback(result)
        }
    }

    override fun presentAd(activity: Activity) {

        /*
         * S2S HB: always check local ad integrity
         * Double check on ad expiration as last precaution
         */

        val callbackTaskCode = 22
        // The expiry check runs first. With a null response, the comparison with true is false, so
        // control falls through to the null check below.
        if (response?.isExpired() == true) {
            val message = "Admob HB $adFormat ad bid expiration reached"
            val result = AdFailure(AdFailureReason.AD_EXPIRED, message)
            dispatcher!!.executeOnMainThread(AdEventTask(this, result, callbackTaskCode))
            return
        }

        if (response == null) {
            val message = "Admob HB $adFormat ad is not ready."
            val result = AdFailure(AdFailureReason.AD_NOT_READY, message)
            dispatcher!!.executeOnMainThread(AdEventTask(this, result, callbackTaskCode))
            return
        }

        // Reset is scheduled before the impressions and the show call.
        scheduleReset()

        // Track impressions if possible
        val tracker = impressionTracker
        // Impressions are sent whenever a response exists, before show is called. Nothing is
        // tracked when the tracker or the URL list is null.
        response?.impressionUrls?.let { impressions ->
            tracker?.trackImpressions(impressions)
        }

        // Show the rewarded ad
        rewardedAd?.show(activity, fullScreenCallback)
    }

    /**
     * Rebuilt on every access from the lazily parsed payload.
     */
    override val bidExtras: Map<String, Any?> get() {
        return mapOf(
                Pair("price_threshold", payloadData.priceThreshold)
        )
    }

    override suspend fun collectSignals(context: Context): Map<String, Any> {

        // Query the API to generate data
        val adFormat: AdFormat = this.adFormat
        // The signal string may be null. The result nests it as {"AdMob": {"gdem_signals":
        // signals}}.
        val signalsAdmob: String? = QueryInfoProvider.generateQueryInfo(context, adFormat)
        val admobParams: Map<String, String?> = mapOf(Pair("gdem_signals", signalsAdmob))
        return mapOf(Pair("AdMob", admobParams))
    }

    override fun getCallbackParameters(): Map<String, String> {

        // Returns an empty mutable map when no bid response was found.
        val extras: MutableMap<String, String> = response?.let { BidCallbackParams(it) } ?: HashMap()
        return extras
    }
}
