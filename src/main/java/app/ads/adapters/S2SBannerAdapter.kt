/*
 * Loads a Google Ad Manager banner from an ad string that a server-side request returns, not from
 * a direct SDK request. loadAd counts the attempt, then in a coroutine builds query info, requests
 * the S2S ad and, on success, creates an AdManagerAdView on the main thread and loads the ad
 * string into it. Failures at either step go to handleCallback. The view is stored in
 * adManagerView: createContentView hands it out, performLoad clears it, and BannerAdListener
 * forwards the SDK's callbacks to the base class's hooks.
 */
package app.ads.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import ads.admob2.AdHelper
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.model.ConsentRegion
import app.ads.overlay.AppServices
import app.ads.result.AdError
import app.ads.result.ErrorCode
import banner.ads.BaseBannerAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import filter.AdFilter
import filtering.FilterContext
import ads3.AdErrorMapper
import ad.adapters.IbaStatus
import types.BannerSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import revenue.PaidEventListener

class S2SBannerAdapter(adAdapterName: String, adNetworkName: String, disabled: Boolean,
                       selfReportedEpm: Int, refreshMinSec: Int, refreshMaxSec: Int,
                       placements: Map<String, String>, rtbConfig: RtbAdapterPayload?,
                       adapterFilters: List<AdFilter>, appServices: AppServices, taskExecutorService: TaskExecutor,
                       callback: AdLoadCallbacks, expiryTime: Double, adEcpm: Double?
                       ) : BaseBannerAdapter(adAdapterName, adNetworkName, disabled, selfReportedEpm, refreshMinSec, refreshMaxSec, adapterFilters, appServices, taskExecutorService, callback, expiryTime) {

    var adManagerView : AdManagerAdView? = null
    private val adapterName = adAdapterName
    private val adCallback = callback
    /**
     * Resolved once at construction, and used both in the S2S request and as the view's ad unit
     * id.
     */
    private val buildAdUnitId = AdxPlacementData.fromPlacements(placements).placement
    private val rtbPayload = rtbConfig
    private val adEcpm = adEcpm

    private val errorFactory = AdErrorMapper()
    /**
     * Read once at construction, so a consent change afterwards does not affect the privacy flags
     * sent in later requests.
     */
    private val rtbPrivacy = appServices.persistenceService.getConsentRegion()
    private val bannerAdListener = BannerAdListener()

    /**
     * The view offers two sizes: the standard banner and the size AdHelper computes. Paid events
     * are reported with this adapter as the listener.
     */
    private fun createAdManagerView(context: Context, adUnitId: String, listener: AdListener): AdManagerAdView =
        AdManagerAdView(context).apply {
            this.adUnitId = adUnitId
            adListener = listener
            setAdSizes(
                AdSize.BANNER,
                AdHelper.getAdSize(context, appServices, rtbPayload?.disableAdaptiveBannerAdSize == true))
            setOnPaidEventListener(PaidEventListener(
                listener = this@S2SBannerAdapter,
                view = this
            ))
        }

    /**
     * BannerSize.NORMAL is a single shared value, so writing its width and height here changes
     * them for every other reader too.
     */
    override fun createBannerLoader(ctx: Context): BannerSize = AdHelper.getAdSize(ctx, appServices, rtbPayload?.disableAdaptiveBannerAdSize == true).let {
        BannerSize.NORMAL.height = it.height
        BannerSize.NORMAL.width = it.width
        BannerSize.NORMAL
    }

    override fun getEcpm(): Double? = adEcpm

    /**
     * Only drops the previous view; the request itself is made in loadAd.
     */
    override fun performLoad() {
        adManagerView = null
    }

    /**
     * The filter context uses a fixed IBA_NOT_SET status and position −1. It describes one
     * non-fullscreen, non-rewarded ad, and the attempt number is taken from requestCounter.
     */
    override fun buildFilterContext() = IbaStatus.IBA_NOT_SET.let {
        FilterContext(
            loadAttempt = requestCounter.get(),
            adPosition = -1,
            adNetworkName = adNetworkName,
            ibaStatus = it,
            priority = priority,
            adCount = 1,
            isFullscreen = false,
            isRewarded = false,
            adUnitId = adInfo?.adUnits?.id
        )
    }

    @SuppressLint("MissingPermission")
    override fun loadAd(activity: Activity) {
        // The counter is incremented before the coroutine starts, so the attempt is counted even
        // if the load later fails.
        requestCounter.incrementAndGet()

        appServices.complianceService.scope.launch {
            val encoderFactory = S2SQueryInfoFetcher(activity, appServices, adapterName,
                adNetworkName, AdUnits.DEFAULT_BANNER, rtbPayload, adInfo)

            val queryResult = encoderFactory.generateQueryInfo(activity, AdFormat.BANNER)

            if (queryResult is S2SQueryInfo.Failure) {
                handleCallback(AdError(ErrorCode.SDK_INVALID_REQUEST, queryResult.error))
                return@launch
            }

            // Any result that is not a Failure is cast to Success; another subtype would throw
            // ClassCastException.
            val adRequestProvider = (queryResult as S2SQueryInfo.Success).queryInfo.query
            val encoderKeys = encoderFactory.config
            val rtbConfig = encoderFactory.rtbPayload

            // Each takeIf yields null when its region check fails. For example, with
            // interstitialSupport false in the GDPR region, gdprApplies is true while coppa and
            // childDirected are null. In the CCPA region, gdprApplies is null and the other two
            // are true. The ecpm falls back to the constructor's adEcpm when the config has no
            // floorPrice.
            val loadRequest = S2SGoogleAdParameters(
                pauseAdsDuringVideo = interstitialSupport,
                blockGenericAds = !interstitialSupport,
                gamAdUnitId = buildAdUnitId,
                adSize = "320x50",
                ecpm = encoderKeys?.floorPrice ?: adEcpm,
                withQueryInfo = adRequestProvider,
                gdprApplies = (!interstitialSupport).takeIf { rtbPrivacy == ConsentRegion.GDPR },
                forceSsl = !interstitialSupport,
                coppa = (!interstitialSupport).takeIf { rtbPrivacy == ConsentRegion.CCPA },
                domain = encoderKeys?.lastBidder,
                cpm = rtbConfig?.priceTarget,
                ifa = encoderFactory.joinQuery(encoderKeys?.targeting?.keyValues),
                childDirected = (!interstitialSupport).takeIf { rtbPrivacy != ConsentRegion.GDPR }
            )

            when (val encodedResult = encoderFactory.requestS2SAd(loadRequest)) {

                is AdLoadResult.CreativeResult -> {
                    // Creating and loading the view happen on the main thread. Errors at 393 are
                    // reported from the coroutine's own thread.
                    withContext(Dispatchers.Main) {

                        val adRequest: AdRequest = AdManagerAdRequest.Builder().setAdString(encodedResult.creative).build()

                        adManagerView = createAdManagerView(encoderFactory.context, buildAdUnitId, bannerAdListener)
                        adManagerView?.loadAd(adRequest)
                    }
                }

                is AdLoadResult.ErrorResult -> {
                    handleCallback(encodedResult.error)
                }
            }
        }
    }

    override fun createContentView(): View? {
        // scheduleReset runs only when a view exists; otherwise null is returned with no side
        // effect.
        return adManagerView?.also { scheduleReset() }
    }

    inner class BannerAdListener : AdListener() {
        override fun onAdImpression() {
            scheduleCleanup()
        }

        override fun onAdClicked() {
            scheduleInit()
        }

        override fun onAdLoaded() {
            refreshState()
        }

        /**
         * The numeric SDK error code is passed as a string, along with its message, for mapping
         * into an AdError.
         */
        override fun onAdFailedToLoad(error: LoadAdError) =
             handleCallback(errorFactory.mapError(error.code.toString(),
                 error.message))

        override fun onAdClosed() {
            scheduleLoad(true)
        }
    }
}
