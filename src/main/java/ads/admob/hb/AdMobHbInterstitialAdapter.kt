/*
 * Adapts a header-bidding AdMob interstitial to the ad framework's adapter base, and answers
 * signal and bid queries for the auction. Bidding signals go out through collectSignals. The
 * winning bid is found lazily in the auction info, and its token is loaded as an ad string in
 * onActivityReady. Load results come back through interstitialAdLoadCallback, which attaches
 * fullScreenCallback and sets adjustedScore from the bid price. show checks that the bid exists
 * and has not expired, reports impressions, and then displays the stored InterstitialAd, whose
 * show and dismiss events go back to the base class.
 */
package ads.admob.hb

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ad.adapters.IbaStatus
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.ads.rtb.SignalCollector
import app.sqlite.AdEventTask
import ads.base.AbstractFacebookAd
import ads.admob3.AdmobErrorMapper
import ads.admob3.AdmobIbaConfigurator
import ads.admob3.PayloadDataFactory
import ads.admob3.PlacementDataFactory
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.rtb.ImpressionTracker
import filter.AdFilter
import androidx.preference.PreferenceManager
import request.AdRequest2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData

class AdMobHbInterstitialAdapter(
    adAdapterName: String,
    adNetworkName: String,
    hasExpiry: Boolean,
    priority: Int,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    filterChain: List<AdFilter>?,
    appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    score: Double,
    impressionListener: ImpressionTracker?
) : AbstractFacebookAd(
    adAdapterName,
    adNetworkName,
    hasExpiry,
    priority,
    filterChain,
    appService,
    taskExecutorService,
    adAdapterCallbackDispatcher,
    score
), SignalCollector, BidAware {
    
    /**
     * onActivityReady casts this value to AdmobPlacementData, so the factory must produce that
     * type or the cast throws ClassCastException.
     */
    private val placementData: Lazy<Any> = lazy(PlacementDataFactory(placements, 0))
    /**
     * prepare and bidExtras cast this to AdmobPayloadData.
     */
    private val payloadData: Lazy<Any> = lazy(PayloadDataFactory(payload, 0))
    val adFormat: AdFormat = AdFormat.INTERSTITIAL
    var adMobInterstitial: InterstitialAd? = null
    // The bid is the merged group app/startup/Function0Switch's case 7 (out, see the README),
    // run here: the last of the auction's bids that this adapter may show.
    private val bidResponseLazy: Lazy<Any?> = lazy { adInfo?.bidders?.findLast { it.isValidFor(adUnitName, this) } }
    private val errorMapper: Lazy<AdmobErrorMapper> = lazy { AdmobErrorMapper() }
    val impressionListener = impressionListener
    private val ibaConfigurator: Lazy<AdmobIbaConfigurator> = lazy { 
        AdmobIbaConfigurator(appService, "AdMob")
    }

    /**
     * Receives the result of InterstitialAd.load from onActivityReady.
     */
    private val interstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
        
        override fun onAdLoaded(ad: InterstitialAd) {
            // The callback is attached before the ad is stored, so show and dismiss events are
            // routed once show can reach the ad.
            ad.fullScreenContentCallback = fullScreenCallback
            
            adMobInterstitial = ad
            val winner = bidResponse
            val bid = winner?.seatBid?.bid?.firstOrNull()

            // Uses the price of the first bid in the winning response, and null when there is no
            // winner or no bid. With a bid of 2.5, adjustedScore becomes 2.5 before refreshState
            // runs.
            adjustedScore = if (winner != null && bid != null) bid.price else null
            refreshState()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            val errorCode = error.code
            val adErrorMapper = errorMapper.value
            // The numeric SDK code is passed as a string alongside the full LoadAdError.
            val mappedError = adErrorMapper.mapError(errorCode.toString(), error)
            handleCallback(mappedError)
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        
        override fun onAdShowedFullScreenContent() {
            scheduleCleanup()
        }

        override fun onAdDismissedFullScreenContent() {
            // Dismissal triggers scheduleLoad with true.
            scheduleLoad(true)
        }

        override fun onAdClicked() {
            handleClick()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            val failureReason = AdFailureReason.OTHER
            val errorMessage = adError.message
            val failure = AdFailure(failureReason, errorMessage)
            // Throws NullPointerException if dispatcher is null. The event code 22 is the same one
            // show uses for its failures.
            dispatcher!!.executeOnMainThread(AdEventTask(this@AdMobHbInterstitialAdapter, failure, 22))
        }
    }

    override suspend fun collectSignals(context: Context): Map<String, Any> {
        LoggerProvider.getLogger()
        // The result is nested as {"AdMob": {"gdem_signals": queryInfo}}.
        val queryInfo = QueryInfoProvider.generateQueryInfo(context, adFormat)
        val keyValue = mapOf(Pair("gdem_signals", queryInfo))
        return mapOf(Pair("AdMob", keyValue))
    }

    /**
     * Reads the SDK's current global request configuration, adds content rating and privacy
     * consent, and writes it back. MobileAds.setRequestConfiguration applies to all later
     * requests, so prepare should run before onActivityReady loads. A null activity throws
     * NullPointerException.
     */
    override fun prepare(activity: Activity?) {
        val configurator = ibaConfigurator.value
        val payload = payloadData.value as AdmobPayloadData
        val consentExpiry = hasExpiry
        
        LoggerProvider.getLogger()
        val requestBuilder = MobileAds.getRequestConfiguration().toBuilder()
        
        LoggerProvider.getLogger()
        configurator.applyContentRating(requestBuilder, payload)
        
        LoggerProvider.getLogger()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity!!)
        val emptyBundle = Bundle()
        // Consent is read from the default shared preferences, with hasExpiry passed as the
        // consent expiry and an empty Bundle.
        configurator.applyPrivacyConsent(preferences, consentExpiry, emptyBundle, requestBuilder)
        
        LoggerProvider.getLogger()
        LoggerProvider.getLogger()
        MobileAds.setRequestConfiguration(requestBuilder.build())
        LoggerProvider.getLogger()
    }

    override fun performLoad() {
        // Only drops the previously loaded ad; the network request itself is made in
        // onActivityReady.
        adMobInterstitial = null
    }

    override fun buildFilterContext(): AdRequest2 {
        val placement = placementId
        val auction = adInfo
        // Null when no auction info is present.
        val adCohort = auction?.adUnits?.id
        val score = priority
        val expiry = hasExpiry
        
        return AdRequest2(null).apply {
            this.width = -1
            this.height = -1
            this.placementId = placement
            this.ibaStatus = IbaStatus.IBA_NOT_SET
            this.priority = score
            this.preloaded = false
            this.hasExpiry = expiry
            this.adUnitId = adCohort
            adType = 1
        }
    }

    override fun onActivityReady(activity: Activity) {
        // A bid without a token falls through to the no-fill path, just like a missing bid.
        val currentBid = bidResponse

        if (currentBid != null) {
            val tag = currentBid.token

            if (tag != null) {
                // The bid token is the ad string, so the SDK renders the auctioned creative
                // instead of running its own waterfall.
                val adRequest = AdRequest.Builder().setAdString(tag).build()
                val placement = (placementData.value as AdmobPlacementData).placement
                
                InterstitialAd.load(activity, placement, adRequest, interstitialAdLoadCallback)
                return
            }
        }
        
        val errorCode = ErrorCode.NO_FILL
        val errorMessage = "Admob $adFormat returned no fill"
        val failure = AdError2(errorCode, errorMessage)
        handleCallback(failure)
    }

    override fun show(activity: Activity) {
        val currentBid = bidResponse

        // Expiry is checked first, so an expired bid reports AD_EXPIRED rather than AD_NOT_READY.
        if (currentBid != null && currentBid.isExpired) {
            val failureReason = AdFailureReason.AD_EXPIRED
            val errorMessage = "Admob HB $adFormat ad bid expiration reached"
            val failure = AdFailure(failureReason, errorMessage)
            dispatcher!!.executeOnMainThread(AdEventTask(this, failure, 22))
            return
        }

        val hasBid = bidResponse != null

        if (!hasBid) {
            val failureReason = AdFailureReason.AD_NOT_READY
            val errorMessage = "Admob HB $adFormat ad is not ready."
            val failure = AdFailure(failureReason, errorMessage)
            dispatcher!!.executeOnMainThread(AdEventTask(this, failure, 22))
            return
        }

        // Impressions are reported before the SDK call, so they are sent even when
        // adMobInterstitial is null.
        scheduleReset()
        
        val impressionTracker = impressionListener
        val bid = bidResponse

        if (impressionTracker != null && bid != null) {
            val impressionUrls = bid.impressionUrls
            if (impressionUrls != null) {
                impressionTracker.trackImpressions(impressionUrls)
            }
        }

        val ad = adMobInterstitial

        ad?.show(activity)
    }

    /**
     * Backed by a lazy value, so the bid is looked up on first access and then cached. If adInfo
     * is null at that moment, null stays cached.
     */
    val bidResponse: BidResponse?
        get() = bidResponseLazy.value as BidResponse?

    override val bidExtras: Map<String, Any?>
        get() {
            val threshold = (payloadData.value as AdmobPayloadData).priceThreshold
            val keyValue = Pair("price_threshold", threshold)
            return mapOf(keyValue)
        }

    /**
     * Returns bid-derived parameters for a winner, and otherwise a new empty map.
     */
    override fun getCallbackParameters(): Map<String, String> {
        val winner = bidResponse
        return if (winner != null) {
            BidCallbackParams(winner)
        } else {
            HashMap()
        }
    }
}
