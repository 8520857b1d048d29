/*
 * Loads and shows a Google rewarded ad whose creative comes from a server-to-server request.
 * loadAd runs on the compliance scope: it builds query info with S2SQueryInfoFetcher and sends the
 * S2S request with consent, test and price parameters. On a creative result it loads a RewardedAd
 * on the main thread from that ad string. LoadCallback stores the ad and attaches
 * fullScreenCallback. presentAd shows it with a UserRewardListener, and dismissal schedules the
 * next load.
 */
package app.ads.adapters

import android.app.Activity
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import app.ads.fullscreen.S2SAdapter
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.sqlite.AdEventTask
import ads3.AdErrorMapper
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import filter.AdFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class S2SRewardedAdapter(
        adAdapterName: String,
        o7InventoryMarkupSdkId: String,
        isTestMode: Boolean,
        wfPriority: Int,
        placements: Map<String, Any?>,
        private val rtbAdapterPayload: RtbAdapterPayload?,
        adapterFilters: List<AdFilter>,
        appServices: AppServices,
        taskExecutorService: TaskExecutor,
        callback: AdEventTracker,
        defaultPrice: Double,
        private val ecpm: Double?,

    ) : S2SAdapter(
    adAdapterName,
    o7InventoryMarkupSdkId,
    isTestMode,
    wfPriority,
    adapterFilters,
    appServices,
    taskExecutorService,
    callback,
    defaultPrice
) {

    private val adAdapterName: String = adAdapterName
    private val placement = AdxPlacementData(placements).placement
    var rewardedAd: RewardedAd? = null
    val errorMapper: AdErrorMapper = AdErrorMapper()
    /**
     * Read once at construction, so a consent region that changes later doesn't reach requests
     * from this instance.
     */
    private val privacyRegulation: ConsentRegion? = appServices.persistenceService.getConsentRegion()

    override fun getEcpm(): Double? = ecpm

    /**
     * Only clears the held ad, so presentAd reports AD_NOT_READY until a later load stores a new
     * one.
     */
    override fun performLoad() {
        rewardedAd = null
    }

    /**
     * Both callbacks hold this adapter and read its properties only when the SDK invokes them,
     * which happens after loadAd has started a load.
     */
    private val loadCallback = LoadCallback(this)

    val fullScreenCallback = FullScreenListener(this)

    override fun loadAd(activity: Activity) {
        val scope = appServices.complianceService.getScope()
        // The whole request chain runs inside this coroutine, and loadAd returns without waiting
        // for it.
        scope.launch {
            val s2sRequestHelper = S2SQueryInfoFetcher(
                activity,
                appServices,
                adAdapterName,
                adNetworkName,
                AdUnits.DEFAULT_REWARDED,
                rtbAdapterPayload,
                auctionRecord
            )
            val queryInfo = s2sRequestHelper.generateQueryInfo(activity, AdFormat.REWARDED)
            // A failed query ends the attempt with SDK_INVALID_REQUEST and the fetcher's message,
            // and no S2S request is sent.
            val queryInfo2 = when (queryInfo) {
                is QueryResult.Failure -> {
                    onLoadFailed(AdError2(ErrorCode.SDK_INVALID_REQUEST, queryInfo.error))
                    return@launch
                }
                is QueryResult.Success -> queryInfo.queryInfo
            }
            // Each consent and tracking flag is the negation of testMode, so a test load sends
            // false. The prices stay null when the fetcher has no loadAdUrlInfo. Example: in the
            // CCPA region with testMode false, nonGdprConsent and ccpaConsent are true and
            // gdprConsent is null.
            val loadAd = s2sRequestHelper.requestS2SAd(
                S2SGoogleAdParameters(
                    testAd = testMode,
                    floorPrice = s2sRequestHelper.loadAdUrlInfo?.floorPrice,
                    query = queryInfo2.query,
                    adUnitPath = placement,
                    adSizes = "320x480|480x320|768x1024|1024x768",
                    // Consent flags are only set for the detected privacy regulation
                    nonGdprConsent = if (privacyRegulation != ConsentRegion.GDPR) !testMode else null,
                    limitTracking = !testMode,
                    gdprConsent = if (privacyRegulation == ConsentRegion.GDPR) !testMode else null,
                    personalizedAds = !testMode,
                    ccpaConsent = if (privacyRegulation == ConsentRegion.CCPA) !testMode else null,
                    priceTarget = s2sRequestHelper.loadAdUrlInfo?.targetPrice,
                    priceMap = rtbAdapterPayload?.priceTarget,
                    headerBidding = s2sRequestHelper.joinQuery(
                        s2sRequestHelper.loadAdUrlInfo?.lastBidder?.headers
                    ),
                )
            )

            when (loadAd) {
                is AdLoadResult.CreativeResult -> {
                    // Switches to the main dispatcher for the SDK load call, and the outcome
                    // arrives through loadCallback.
                    withContext(Dispatchers.Main) {
                        // Hands the server-fetched creative to the SDK as the ad string.
                        val adRequest = AdManagerAdRequest.Builder()
                            .setAdString(loadAd.creative)
                            .build()
                        RewardedAd.load(
                            s2sRequestHelper.context,
                            placement,
                            adRequest,
                            loadCallback
                        )
                    }
                }
                is AdLoadResult.ErrorResult -> onLoadFailed(loadAd.error)
            }
        }
    }

    /**
     * Copied to a local because the mutable property can't be smart-cast, which also makes the
     * checked ad the one that is shown.
     */
    override fun presentAd(activity: Activity) {
        val ad = this.rewardedAd
        if (ad != null) {
            ad.show(activity, UserRewardListener(this))
            // Called right after show without waiting for the SDK's show callbacks.
            onPresented()
        } else {
            // A missing ad is reported as AD_NOT_READY on the main thread, the same path
            // FullScreenListener uses for show failures.
            taskExecutor.executeOnMainThread(
                AdEventTask(
                    this,
                    AdFailure(
                        AdFailureReason.AD_NOT_READY,
                        "RewardedAd is null"
                    ),
                    22
                )
            )
        }
    }
}
