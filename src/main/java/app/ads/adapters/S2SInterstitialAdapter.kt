/*
 * Loads and shows an interstitial whose creative comes from a server-to-server bid.
 * onActivityReady asks S2SQueryInfoFetcher for an SDK query token, builds S2SGoogleAdParameters
 * from it and the auction record, and requests the bid. It then hands the returned creative string
 * to InterstitialAd.load on the main thread. The loaded ad is held in interstitialAd, which show
 * reads. loadCallback and fullScreenCallback report outcomes through base-class hooks such as
 * handleCallback, refreshState and the schedule methods.
 */
package app.ads.adapters

import android.app.Activity
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdEventTracker
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import app.ads.model.ConsentRegion
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.sqlite.AdEventTask
import execution.TaskExecutor
import filter.AdFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapping.AdErrorMapper
import revenue.RevenueListener
import app.ads.overlay.AppServices

class S2SInterstitialAdapter(
    val adAdapterName: String,
    adUnitName: String?,
    isTestMode: Boolean,
    timeout: Int,
    placements: Map<String, String>,
    val rtbPayload: RtbAdapterPayload?,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    val callback: AdEventTracker,
    floorPrice: Double,
    private val price: Double?
) : AbstractFacebookAd(
    adAdapterName,
    adUnitName,
    isTestMode,
    timeout,
    adapterFilters,
    appServices,
    taskExecutorService,
    callback,
    floorPrice) {
    /**
     * Set only in loadCallback.onAdLoaded and cleared by performLoad; show treats null as not
     * ready.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Used both as the SDK ad unit for InterstitialAd.load and as plId in the bid parameters.
     */
    val placement = AdxPlacementData.fromMap(placements).placement
    private val errorMapper = AdErrorMapper()
    /**
     * Read once at construction, so every request from this instance uses the region stored at
     * that moment.
     */
    val privacyRegulation = appServices.persistenceService.privacyRegulation
    /**
     * Returns the constructor price as is, possibly null; floorPrice is not consulted here.
     */
    override fun getEcpm(): Double? {
        return price
    }
    /**
     * Only drops any held ad; the query, bid and SDK load start in onActivityReady.
     */
    override fun performLoad() {
        interstitialAd = null
    }

    /**
     * Query token, server bid and SDK load run in sequence in the compliance service's scope. A
     * failure at either of the first two steps is reported as a load failure.
     */
    override fun onActivityReady(activity: Activity) {
        // Each step suspends inside this scope, so cancelling the compliance scope abandons a
        // pending query or bid.
        appServices.complianceService.scope.launch {
            // A new fetcher is built per call; adInfo is passed as the auction record whose
            // floorPrice, ecpm and lastBidder feed the parameters below.
            val fetcher = S2SQueryInfoFetcher(
                activity,
                appServices,
                adAdapterName,
                adNetworkName,
                AdUnits.DEFAULT_INTERSTITIAL,
                rtbPayload,
                adInfo
            )
            // A token failure is reported as SDK_INVALID_REQUEST carrying the SDK's message
            // string.
            when (val queryResult = fetcher.generateQueryInfo(activity, AdFormat.INTERSTITIAL)) {
                is QueryResult.Failure-> {
                    handleCallback(
                        AdError2(ErrorCode.SDK_INVALID_REQUEST, queryResult.error)
                    )
                }
                is QueryResult.Success -> {
                    val queryId = queryResult.queryInfo.query
                    val config = fetcher.config
                    val floorPrice = config?.floorPrice
                    // Each consent flag is the inverse of test mode, and coppa, tfua and usPrivacy
                    // are set only for their region. For example, under GDPR outside test mode:
                    // coppa is null, tfua true, usPrivacy null, and gad and tfcd true. In test
                    // mode every set flag is false.
                    val s2sParams = S2SGoogleAdParameters(
                        testMode = isTestMode,
                        offlineEvent = floorPrice,
                        token = queryId,
                        plId = placement,
                        sd = "320x480|480x320|768x1024|1024x768",
                        coppa = if (privacyRegulation != ConsentRegion.GDPR) isTestMode.not() else null,
                        gad = isTestMode.not(),
                        tfua = if (privacyRegulation == ConsentRegion.GDPR) isTestMode.not() else null,
                        tfcd = isTestMode.not(),
                        usPrivacy = if (privacyRegulation == ConsentRegion.CCPA) isTestMode.not() else null,
                        program = config?.ecpm,
                        priceTargeting = fetcher.rtbPayload?.priceTarget,
                        lastBidder = fetcher.joinQuery(config?.lastBidder?.queryParameters)
                    )
                    when (val result = fetcher.requestS2SAd(s2sParams)) {
                        is AdLoadResult.CreativeResult -> {
                            // The Google Mobile Ads SDK expects loads on the main thread, so only
                            // this step switches dispatcher.
                            withContext(Dispatchers.Main) {
                                val adRequest = AdManagerAdRequest.Builder()
                                    .setAdString(result.creative)
                                    .build()
                                // fetcher.context is the activity passed to onActivityReady.
                                InterstitialAd.load(fetcher.context, placement, adRequest, loadCallback)
                            }
                        }
                        is AdLoadResult.ErrorResult -> {
                            handleCallback(result.error)
                        }
                    }
                }
            }
        }
    }
    /**
     * After a successful show the adapter schedules a reset. With no loaded ad it posts
     * AD_NOT_READY with the same event code used for show failures.
     */
    override fun show(activity: Activity) {
        interstitialAd?.let { ad ->
            ad.show(activity)
            scheduleReset()
        } ?: run {
            val failure = AdFailure(AdFailureReason.AD_NOT_READY, "InterstitialAd is null")
            dispatcher.post(AdEventTask(this, failure, 22))
        }
    }
    /**
     * This property is initialised at construction, before any coroutine from onActivityReady can
     * pass it to the SDK.
     */
    private val loadCallback = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            // The numeric SDK code is passed as a string so errorMapper can translate it into the
            // adapter's error type.
            val loadError = errorMapper.mapError(
                error.code.toString(),
                error.message
            )
            handleCallback(loadError)
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            // fullScreenCallback is declared below, but it is read only when the SDK calls back,
            // long after construction.
            ad.fullScreenContentCallback = fullScreenCallback
            ad.onPaidEventListener = RevenueListener(this@S2SInterstitialAdapter, ad)
            interstitialAd = ad
            // The ad is stored before refreshing, so the refreshed state sees the loaded ad.
            this@S2SInterstitialAdapter.refreshState()
        }
    }

    private val fullScreenCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            // Both this and onAdImpression trigger cleanup, so it can be scheduled twice per show.
            scheduleCleanup()
        }

        override fun onAdImpression() {
            scheduleCleanup()
        }

        override fun onAdDismissedFullScreenContent() {
            // Dismissal schedules the next load, which clears the held ad via performLoad.
            scheduleLoad(true)
        }

        override fun onAdClicked() {
            scheduleInit()
        }

        // Show failures use reason OTHER with the SDK message, posted with the same event code as
        // the not-ready case.
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            val failure = AdFailure(AdFailureReason.OTHER, error.message)
            dispatcher.post(AdEventTask(this@S2SInterstitialAdapter , failure, 22))
        }
    }
}
