/*
 * Shows a Google Mobile Ads banner won through real-time bidding and reports its life cycle to the
 * base banner adapter. On the bidding side, getRtbImpressionExtension sends a query signal and
 * banner size, and getRtbBidParams and getRtbExtraParams add bid parameters. At show time,
 * startShow sets the global request configuration, then loads an AdView using the winning bid
 * token as its ad string. WeakAdListener passes SDK callbacks back to the adapter, and
 * createAdView hands out the view. The adView field is cleared by load, set by startShow and read
 * by createAdView, so startShow must run before createAdView.
 */
package admob.hb

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import ads.adapter.AdNetwork
import ads.admob.AdPayloadRouter
import ads.admob.AdPlacementRouter
import ads.admob.AdmobDeferredTask
import ads.admob.AdmobErrorMapper
import ads.admob.AdmobRequestConfigurator
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.navidad.AdEventTracker
import request.AdContext
import errors.AdError2
import ads.error.AdErrorInfo
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.filter.AdapterFilter
import app.media.util2.AppUtils
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import compliance.prefs.ClosureFunction
import java.lang.ref.WeakReference
import android.preference.PreferenceManager
import presentation.AppServices

class AdMobBannerAdapter(adAdapterName: String, adNetworkName: String, adContainerId: Int, loadRetries: Int,
        showRetries: Int, isTestMode: Boolean, placements: Map<String, Any?>,
        payloadParams: Map<String, String>?, adUnits: List<AdapterFilter>?, appService: AppServices,
        taskExecutorService: TaskScheduler, analytics: AdEventTracker?, priceFactor: Double,
        private val rtbListener: UrlPrefetcher?) : BaseBannerAdAdapter(adAdapterName, adNetworkName,
        isTestMode, adContainerId, loadRetries, showRetries, adUnits, appService, taskExecutorService,
        analytics, priceFactor), RtbDataConsumerAdapter {

    /**
     * The banner format is used for the query signal and in both error messages.
     */
    val adFormat = AdFormat.BANNER

    /**
     * Built on first use and cast to AdmobPlacementData wherever it is read, so a router yielding
     * another type throws ClassCastException there.
     */
    private val placementData by lazy(AdPlacementRouter(1, placements))
    private val payload by lazy(AdPayloadRouter(1, payloadParams))

    /**
     * ServiceFactory kind 0 yields an AdmobErrorMapper; onAdFailedToLoad reads this field only as
     * a non-null test.
     */
    private val errorMapper by lazy(ServiceFactory(0))
    private val ibaConfigurator by lazy(AdmobDeferredTask(appService, 1))
    /**
     * CallbackFactory kind 0 yields a WeakAdListener holding this adapter weakly; the one listener
     * is shared by every AdView this adapter builds.
     */
    private val adListener by lazy(CallbackFactory(this, 0))
    /**
     * Read as a nullable RtbBidContext by startShow, getRtbBidParams, the impression prefetch and
     * the bid price; a null context or token makes startShow report no fill.
     */
    private val rtbContext by lazy(ClosureFunction(this, 2))

    /**
     * Holds the view from the latest startShow even while its load is still pending.
     */
    private var adView: AdView? = null

    val payloadData: AdmobPayloadData
        get() = payload as AdmobPayloadData

    /**
     * Only clears the previous view so createAdView cannot return a stale banner; the actual
     * request is made in startShow.
     */
    override fun load() {
        adView = null
    }

    @SuppressLint("MissingPermission")
    override fun startShow(activity: Activity) {
        // This version's base has no IBA step, so the request configuration is applied here,
        // before the request.
        configureIba(activity)
        // The token is sent as the ad string; without it no AdView is built and error code 7 is
        // reported instead.
        val info = rtbContext as RtbBidContext?
        if (info?.token != null) {
            val adRequest = AdRequest.Builder().setAdString(info.token!!).build()
            val view = AdView(activity)
            view.adListener = adListener as WeakAdListener
            view.adUnitId = (placementData as AdmobPlacementData).placement
            // Adaptive size needs smart and adaptive banners both enabled and no payload opt-out;
            // a null opt-out counts as allowed. getRtbImpressionExtension and getPortraitSize use
            // the same rule and must match, so the size sent with the bid is the size shown.
            val adSize = if (appServices.adService.settings.isSmartBannerEnabled && appServices.adService.settings.isAdaptiveBannersEnabled && payloadData.disableAdaptiveBanners != true) {
                // The side inset from AppServices is converted from pixels to dp because the
                // anchored adaptive size takes its width in dp.
                val widthPixels = AppUtils.pxToDp(AppServices.computeSideInset(activity))
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthPixels)
            } else {
                // The fixed standard banner, 320 by 50 dp.
                AdSize.BANNER
            }
            view.setAdSize(adSize)
            // Loading is asynchronous: the result reaches WeakAdListener.onAdLoaded or
            // onAdFailedToLoad, and the view is stored before either arrives.
            view.loadAd(adRequest)
            adView = view
        } else {
            runWithEvent(AdError2(7, "Admob ${adFormat} returned no fill"))
        }
    }

    /**
     * Suspends until QueryInfoFetcher returns, then nests the signal (null when generation fails)
     * and the size in dp under "AdMob"; with adaptive banners off this sends banner_w 320 and
     * banner_h 50.
     */
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any?> {
        val adSize = if (appServices.adService.settings.isSmartBannerEnabled && appServices.adService.settings.isAdaptiveBannersEnabled && payloadData.disableAdaptiveBanners != true) {
            val widthPixels = AppUtils.pxToDp(AppServices.computeSideInset(activity))
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthPixels)
        } else {
            AdSize.BANNER
        }
        val requestAgent = (placementData as AdmobPlacementData).requestAgent
        val signal = QueryInfoFetcher.getQueryInfo(activity, adFormat, requestAgent, adSize)

        return mapOf("AdMob" to mapOf(
                "gdem_signals" to signal,
                "banner_w" to adSize.width,
                "banner_h" to adSize.height
        ))
    }

    override fun getRtbExtraParams(): Map<String, Any?> {
        return mapOf("kvtT" to payloadData.priceThreshold)
    }

    override fun getCreativeApis(): CreativeApi? {
        // Uses the RtbDataConsumerAdapter implementation of this method.
        return super<RtbDataConsumerAdapter>.getCreativeApis()
    }

    /**
     * Starts from the process-wide configuration, adds the payload's content rating, then consent
     * read from the default shared preferences and the bidding flag, and sets it globally, so
     * later requests in the process use it too.
     */
    fun configureIba(activity: Activity) {
        val configurator = ibaConfigurator as AdmobRequestConfigurator
        val adapterPayload = payloadData
        val builder = MobileAds.getRequestConfiguration().toBuilder()
        configurator.applyContentRating(builder, adapterPayload)
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val bundle = Bundle()
        configurator.applyConsent(preferences, bidding, bundle, builder)
        MobileAds.setRequestConfiguration(builder.build())
    }

    /**
     * Copies the width and height of the size chosen by the shared rule onto AdLayout.MAX_ADAPTIVE
     * and returns it.
     */
    override fun getPortraitSize(activity: Activity): AdLayout {
        val maxAdSize = if (appServices.adService.settings.isSmartBannerEnabled && appServices.adService.settings.isAdaptiveBannersEnabled && payloadData.disableAdaptiveBanners != true) {
            val widthPixels = AppUtils.pxToDp(AppServices.computeSideInset(activity))
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthPixels)
        } else {
            AdSize.BANNER
        }
        return AdLayout.MAX_ADAPTIVE.apply {
            height = maxAdSize.height
            width = maxAdSize.width
        }
    }

    /**
     * Returns FIT_PARENT only when smart banners are on, the payload does not opt out and adaptive
     * banners are on; any failed check gives NORMAL.
     */
    override fun getLandscapeSize(activity: Activity): AdLayout {
        val settings = appServices.adService.settings
        return if (!settings.isSmartBannerEnabled) {
            AdLayout.NORMAL
        } else if (payloadData.disableAdaptiveBanners == true) {
            AdLayout.NORMAL
        } else if (!settings.isAdaptiveBannersEnabled) {
            AdLayout.NORMAL
        } else {
            AdLayout.FIT_PARENT
        }
    }

    /**
     * On success, expiry is scheduled from the moment the view is handed out; if startShow made no
     * view, error code 1 is posted through runOnUi and null is returned.
     */
    override fun createAdView(): View? {
        val view = adView
        if (view != null) {
            scheduleExpire()
        } else {
            runOnUi(AdErrorInfo(1, "Admob failed to show ${adFormat} ad. View was empty."))
        }
        return view
    }

    override fun getRtbBidParams(): Map<String, String> {
        // Without a bid context the bid parameters are an empty map.
        return (rtbContext as RtbBidContext?)?.let { RtbBidParams(it) } ?: HashMap()
    }

    override fun buildAdInfo(): AdContext {
        val adContext = AdContext()
        adContext.width = -1
        adContext.height = -1
        adContext.adNetwork = AdNetwork.IBA_NOT_SET
        adContext.networkName = networkName
        adContext.retryCount = retryCount
        adContext.format = 1
        adContext.cached = false
        adContext.bidding = bidding
        // The id comes from adUnits, or else from the response's ad unit; the also block sets
        // analytics in either case, even when both ids are null.
        adContext.adUnitId = (adUnits?.id ?: this.response?.adUnit?.id).also {
            adContext.analytics = analytics
        }
        return adContext
    }

    /**
     * Each callback first resolves the adapter, so once the adapter has been collected the
     * callbacks do nothing.
     */
    class WeakAdListener(@JvmField val owner: WeakReference<AdMobBannerAdapter>) :
            AdListener() {
        override fun onAdClosed() {
            owner.get()?.dispatchShown(null, true)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            // The SDK error code is passed as a string to a new AdmobErrorMapper; if errorMapper
            // is null, null is dispatched instead.
            owner.get()?.runWithEvent(if (owner.get()?.errorMapper != null) {
                AdmobErrorMapper().fromLoadError(error.code.toString(), error)
            } else {
                null
            })
        }

        override fun onAdImpression() {
            val owner = owner.get() ?: return
            owner.dispatchDisplayedTask()
            // Prefetching only happens when an rtbListener was given to the constructor.
            owner.rtbListener?.prefetchUrls(owner.rtbContext as RtbBidContext?)
        }

        override fun onAdOpened() {
            // Nothing to do when the ad opens.
        }

        override fun onAdClicked() {
            owner.get()?.dispatchClicked()
        }

        override fun onAdLoaded() {
            owner.get()?.apply {
                // Takes the price of the first bid, or null if any link is missing, and sets it
                // before handleLoaded so the load is handled with the price already in place.
                setBidPrice((rtbContext as RtbBidContext?)?.seatBid?.bid?.firstOrNull()?.price)
                handleLoaded()
            }
        }
    }
}
