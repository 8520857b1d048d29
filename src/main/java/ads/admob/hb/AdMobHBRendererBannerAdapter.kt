/*
 * Serves a header-bidding banner through the Google Mobile Ads SDK in two phases: it builds a
 * query-info signal for the auction, then renders the winning bid's ad string in an AdView.
 * collectSignals sizes the banner from the payload and listener, puts that size in network extras
 * and suspends until QueryInfo.generate reports back through a QueryInfoProvider callback. prepare
 * writes content rating and consent into the process-wide MobileAds request configuration.
 * onActivityReady loads the token of the chosen bidder into a new AdView, and createContentView
 * later hands that view out and tracks impressions. SDK events reach the adapter through a weakly
 * held listener that forwards them to the base class's error handling and scheduling methods.
 */
package ads.admob.hb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import ads.size.BannerSize2
import request.AdRequest2
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.rtb.SignalCollector
import ad.adapters.IbaStatus
import app.rtb.BidAware
import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import app.sqlite.AdEventTask
import ads.admob2.AdHelper
import ads.admob3.AdmobErrorMapper
import ads.admob3.AdmobIbaConfigurator
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.rtb.ImpressionTracker
import banner.ads.BaseBannerAdapter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.query.QueryInfo
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import filter.AdFilter
import java.lang.ref.WeakReference
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Implements SignalCollector to feed the auction and BidAware to expose bid extras and callback
 * parameters; placements, payload and impressionTracker stay here, while the other arguments go to
 * BaseBannerAdapter with hasExpiry placed ahead of timeoutMillis.
 */
internal class AdMobHBRendererBannerAdapter(
    adAdapterName: String, adNetworkName: String,
    timeoutMillis: Int, priority: Int, maxRefreshDelayMs: Int, hasExpiry: Boolean,
    placements: Map<String, String>,
    payload: Map<String, Any>,
    filters: List<AdFilter>?, appService: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks, floorPrice: Double,
    impressionTracker: ImpressionTracker?
) : BaseBannerAdapter(
    adAdapterName, adNetworkName, hasExpiry, timeoutMillis, priority, maxRefreshDelayMs,
    filters, appService, taskExecutorService, adAdapterCallbackDispatcher, floorPrice
) , SignalCollector , BidAware {

    /**
     * Set in onActivityReady and cleared by performLoad; while it is null, createContentView
     * reports AD_NOT_READY instead of returning a view.
     */
    var adView: AdView?=null

    val impressionCallback = impressionTracker
    private val adFormat: AdFormat = AdFormat.BANNER
    private val placementData: AdmobPlacementData by lazy { PlacementDataFactory(placements, 0)() as AdmobPlacementData }
    val payloadData: AdmobPayloadData by lazy { PayloadDataFactory(payload, 0)() as AdmobPayloadData }
    /**
     * Takes the last bidder in adInfo whose isValidFor accepts this adapter and ad unit, so a
     * later valid entry wins over an earlier one; being lazy, it is computed once and later
     * changes to adInfo are not seen.
     */
    val responseData: BidResponse? by lazy { adInfo?.bidders?.findLast { it.isValidFor(adUnitName, this) } }
    private val errorMapper by lazy { AdmobErrorMapper() }
    private val ibaConfigurator: AdmobIbaConfigurator by lazy {
        // The merged group app/eldania/DeferredInitThunk's case 4 (out, see the README), run here.
        AdmobIbaConfigurator(appService, "AdMob")
    }
    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException before any
     * signal work starts.
     */
    override suspend fun collectSignals(context: Context): Map<String, Any> {
        val activity = context as Activity
        //Get the banner size
        val adSize = AdHelper.getAdSize(activity, listener!!, payloadData.disableAdaptiveBanners == true)
        // The continuation is handed to QueryInfoCallback, which resumes it with the generated
        // signal; the width and height sent to the SDK are the same ones returned in the map
        // below.
        val signals = suspendCancellableCoroutine {
            val log = LoggerProvider.getLogger()

            //Prepare bundle
            val bundle = Bundle().apply {
                putString("query_info_type", "requester_type_2")

                //Banner sizes(if this is getting called for a banner format)
                if (adSize != null) {
                    putInt("adaptive_banner_w", adSize.width)
                    putInt("adaptive_banner_h", adSize.height)
                }
            }

            val request = AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                .build()

            //Generate the gBid
            QueryInfo.generate(context, adFormat, request,
                    QueryInfoProvider.QueryInfoCallback(it))
        }

        // The result nests under the "AdMob" key, e.g. a 320x50 size yields banner_w 320 and
        // banner_h 50 beside the signal.
        return mapOf(
            "AdMob" to mapOf(
                "gdem_signals" to signals,
                "banner_w" to adSize.width,
                "banner_h" to adSize.height
            )
        )
    }
    /**
     * Sets width and height on the value MAX_ADAPTIVE returns and returns that same value.
     */
    override fun createBannerLoader(context: Context): BannerSize2 {
        val adSize = AdHelper.getAdSize(context, listener!!, payloadData.disableAdaptiveBanners == true)
        return BannerSize2.MAX_ADAPTIVE.apply {
            height = adSize.height
            width = adSize.width
        }
    }

    /**
     * Builds on the current global request configuration rather than a fresh one, so settings made
     * elsewhere are kept; activity must be non-null because the consent step reads its default
     * shared preferences.
     */
    override fun prepare(activity: Activity?) {
        //Apply IBA extras
        ibaConfigurator.apply {
            LoggerProvider.getLogger()
            val requestConfigBuilder = MobileAds.getRequestConfiguration()
                .toBuilder()

            //Set content rating
            val log = LoggerProvider.getLogger()

            applyContentRating(requestConfigBuilder, payloadData)
            LoggerProvider.getLogger()

            applyPrivacyConsent(
                PreferenceManager.getDefaultSharedPreferences(activity!!),
                hasExpiry, Bundle(), requestConfigBuilder
            )

            //Apply request configuration
            val log1 = LoggerProvider.getLogger()
            val log2 = LoggerProvider.getLogger()

            // Installs the configuration for every later MobileAds request in the process, only
            // after rating and consent have both been applied.
            MobileAds.setRequestConfiguration(requestConfigBuilder.build())

            val log3 = LoggerProvider.getLogger()
        }
    }
    /**
     * FIT_PARENT needs all three: legislation settings available, adaptive banners not disabled by
     * the payload (null counts as not disabled), and legislation not non-adaptive; e.g.
     * isAvailable true, disableAdaptiveBanners null, isNonAdaptive false gives FIT_PARENT with the
     * service's banner position.
     */
    override fun createBannerSize(context: Context): BannerSize2 {
        val disableAdaptiveBanners = payloadData.disableAdaptiveBanners

        val legislation = listener!!.legislationService.getBannerSettings()
        return if (!legislation.isAvailable) { //no legislation
            BannerSize2.NORMAL
        } else if (disableAdaptiveBanners == true) { //adaptive banners are disabled in the payload. Force normal size
            BannerSize2.NORMAL
        } else if (legislation.isNonAdaptive) { //Legislation doesn't allow adaptive banners
            BannerSize2.NORMAL
        } else { //Legislation allows adaptive banners
            BannerSize2.FIT_PARENT.apply {
                this.position = listener!!.legislationService.getBannerPosition()
            }
        }
    }
    /**
     * Only drops the previous view; loadAd is called in onActivityReady.
     */
    override fun performLoad() {
        adView = null
    }
    /**
     * Width and height are -1 and the IBA status is fixed at IBA_NOT_SET; adUnitId is null when
     * adInfo or its adUnits is null.
     */
    override fun buildFilterContext(): AdRequest2 {
        val ibaStatus = IbaStatus.IBA_NOT_SET

        //Prepare stuff from auction and context
        val auctionRecord = adInfo
        val adapterProfileId = auctionRecord?.adUnits?.id

        return AdRequest2(
            width = -1,
            height = -1,
            placementId = placementId,
            adUnitId = adapterProfileId,
            ibaStatus = ibaStatus,
            priority = priority,
            adType = 1,
            hasExpiry = hasExpiry
        ).apply { preloaded = false }
    }

    @SuppressLint("MissingPermission")
    override fun onActivityReady(activity: Activity) {
        // A missing bidder and a bidder with a null token both end here as NO_FILL, with no view
        // created.
        val adMarkup = responseData?.token

        if (adMarkup == null) {
            handleCallback(
                AdError2(
                    ErrorCode.NO_FILL,
                    "Admob $adFormat returned no fill"
                )
            )
            return
        }

        //Create the ad request
        val request = AdRequest.Builder()
            .setAdString(adMarkup)
            .build()

        // Every view gets the same lazily created AdMobListener, and the size is recomputed from
        // the same inputs used in collectSignals.
        adView = AdView(activity).apply {
            adListener = this@AdMobHBRendererBannerAdapter.adListener
            adUnitId = placementData.placement
            setAdSize(AdHelper.getAdSize(activity, listener!!, payloadData.disableAdaptiveBanners == true))
            loadAd(request)
        }
    }

    /**
     * Without a view, a failure task with code 22 goes to the dispatcher and null is returned;
     * otherwise impressions are tracked and a reset is scheduled before the view is handed out.
     */
    override fun createContentView(): View? {
        val adView = adView
        if (adView == null) {
            dispatcher!!.execute(AdEventTask(this,
                    AdFailure(
                        AdFailureReason.AD_NOT_READY,
                        "Admob failed to show $adFormat ad. View was empty."
                    ), 22
                ))
            return null
        }

        //Track impressions
        responseData?.let { impressionUrls ->
            impressionCallback?.trackImpressions(impressionUrls.impressionUrls)
        }


        scheduleReset()
        return adView
    }

    /**
     * Read from the payload on each access, not cached.
     */
    override val bidExtras: Map<String, Double>
        get() = mapOf(
            "price_threshold" to payloadData.priceThreshold
        )
    /**
     * Returns an empty map when no bid matched.
     */
    override fun getCallbackParameters(): Map<String, String> {
        val bid = responseData
        return bid?.let { BidCallbackParams(it) } ?: hashMapOf()
    }

    // Takes the price of the first bid of the response as the score
    private fun loadAdCallback() {
        // With no bid or an empty bid list, adjustedScore becomes null before refreshState runs.
        val bid = responseData?.seatBid?.bid

        val price = bid?.firstOrNull()?.price
        adjustedScore = price

        refreshState()
    }



    /**
     * Holding the adapter through a WeakReference keeps the SDK's listener from keeping it alive;
     * each callback does nothing once the adapter has been collected.
     */
    internal class AdMobListener(
        private val callbackRef: WeakReference<AdMobHBRendererBannerAdapter>
    ): AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // mapError's result must be non-null, since the !! throws otherwise; the numeric error
            // code is passed as a string alongside the raw error.
            callbackRef.get()?.let { adapter ->
                //Convert Admob error into product error
                val error = callbackRef.get()?.errorMapper?.mapError(
                    "${loadAdError.code}", loadAdError
                )

                adapter.handleCallback(error!!)
            }
        }
        /**
         * Impression schedules cleanup, click schedules init, load records the bid price as the
         * score, and close schedules a load with true; opening is ignored.
         */
        override fun onAdImpression() {
            callbackRef.get()?.scheduleCleanup()
        }

        override fun onAdOpened() {

        }
        override fun onAdClicked() {
            callbackRef.get()?.scheduleInit()
        }

        override fun onAdLoaded() {
            callbackRef.get()?.loadAdCallback()
        }

        override fun onAdClosed() {
            callbackRef.get()?.scheduleLoad(true)
        }
    }

     /**
      * Created on first access in onActivityReady and reused for every later AdView from this
      * adapter.
      */
     internal val adListener by lazy {
        AdMobListener(WeakReference(this))
    }
}
