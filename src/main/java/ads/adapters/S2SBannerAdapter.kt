/*
 * Serves a server-to-server banner. startShow generates Mobile Ads query info and builds
 * S2SGoogleAdParameters from it, the selection state and the consent regime. It asks
 * S2SQueryLoader for an ad string, then builds an AdManagerAdView on the main thread that renders
 * that string. The view is kept in adManagerView, which load clears and createAdView hands out.
 * GoogleAdListener receives the view's events, paid events write an impression map into the
 * response payload, and getPortraitSize uses the same adaptive-size rule as the view.
 */
package ads.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.media.util2.AppUtils
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import ads.AdErrorMapper
import app.ads.AdImpressionMapper
import app.filter.AdapterFilter
import errors.AdError2
import request.AdContext
import ads.adapter.AdNetwork
import ads.loading.PrivacyRegulation
import ads.model.AdLayout
import ads.navidad.AdEventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.AppServices

class S2SBannerAdapter(
    private val adAdapterName: String,
    adNetworkName: String,
    private val isBidding: Boolean,
    retryCount: Int,
    maxConnectedTime: Int,
    maxIdleTime: Int,
    placements: Map<String, Any>,
    private val rtbPayload: RtbAdapterPayload?,
    adHandlerFactories: ArrayList<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    analytics: AdEventTracker?,
    rtbBidPullHandler: Double,
    private var bidPrice: Double?
) : BaseBannerAdAdapter(adAdapterName, adNetworkName, isBidding, retryCount, maxConnectedTime, maxIdleTime, adHandlerFactories, appServices, taskExecutorService, analytics, rtbBidPullHandler) {

    private var adManagerView: AdManagerAdView? = null
    /**
     * Only the placement string is kept; it is both the view's ad unit id and the placement sent
     * with the query.
     */
    private val placement = AdxPlacementData.fromMap(@Suppress("UNCHECKED_CAST") (placements as Map<String, String>)).placement
    private val errorMapper = AdErrorMapper()
    /**
     * Holds the consent regime, read once at construction; it decides which consent fields of the
     * parameters are set.
     */
    private val adUnit: PrivacyRegulation = appServices.legislationService.getConsent()
    /**
     * Attached as the banner view's adListener, not as a full-screen callback.
     */
    private val fullScreenCallback = GoogleAdListener(this)

    override fun setBidPrice(bidPrice: Double?) {
        this.bidPrice = bidPrice
    }

    override fun getBidPrice(): Double? = bidPrice

    /**
     * Starts from the standard banner and switches to an anchored adaptive size only when adaptive
     * and smart banners are both enabled and the payload does not disable it; a null payload
     * counts as not disabling.
     */
    override fun getPortraitSize(inActivity: Activity): AdLayout {
        var adSize = AdSize.BANNER

        val disableAdaptiveBannerAdSize = rtbPayload?.disableAdaptiveBannerAdSize == true
        if (appServices.adService.settings.isAdaptiveBannersEnabled && appServices.adService.settings.isSmartBannerEnabled && !disableAdaptiveBannerAdSize) {
            val widthDp = AppUtils.pxToDp(AppServices.computeSideInset(inActivity))
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(inActivity, widthDp)
        }

        // Writes the size into the shared MAX_ADAPTIVE value, so every holder of it sees the
        // latest size.
        return AdLayout.MAX_ADAPTIVE.apply {
            height = adSize.height
            width = adSize.width
        }
    }

    override fun load() {
        // Only drops the previous view; fetching and loading happen in startShow.
        adManagerView = null
    }

    @SuppressLint("MissingPermission")
    override fun startShow(activity: Activity) {
        super.startShow(activity)
        // The suspend steps below wait on the network scope for query info and the server response
        // before any UI work.
        appServices.networkService.scope.launch {
            // Built with the current response, so its sessionInfo supplies the bid price, floor
            // and headers used below.
            val query = S2SQueryLoader(activity, appServices, adAdapterName, networkName, AdUnits.DEFAULT_BANNER, rtbPayload, response)
            val queryInfo = S2SQueryLoader.generateQueryInfo(activity, AdFormat.BANNER)

            // A failed generation ends the attempt through runWithEvent with the SDK message, and
            // no server request is made.
            if (queryInfo is S2SQueryInfo.QueryError) {
                return@launch runWithEvent(AdError2(3, queryInfo.error))
            }

            val success = (queryInfo as S2SQueryInfo.Success).queryInfo

            val info = query.sessionInfo
            val floorPrice = info?.floorPrice

            // Every consent flag is !isBidding. With bidding off, GDPR sets gdprConsent true and
            // nonGdprConsent null, CCPA sets both ccpaConsent and nonGdprConsent true, and any
            // other regime sets only nonGdprConsent. The selection's bid price takes precedence
            // over the adapter's own. The size sent is always 320x50, even when the view offers an
            // adaptive size.
            val adParameters = S2SGoogleAdParameters(
                isBidding = isBidding,
                bidPrice = info?.bidPrice ?: bidPrice,
                query = success.query,
                placement = placement,
                adSize = "320x50",  // S2S banner format
                nonGdprConsent = if (adUnit != PrivacyRegulation.GDPR) !isBidding else null,
                consentGiven = !isBidding,
                gdprConsent = if (adUnit == PrivacyRegulation.GDPR) !isBidding else null,
                trackingAllowed = !isBidding,
                ccpaConsent = if (adUnit == PrivacyRegulation.CCPA) !isBidding else null,
                floorPrice = floorPrice,
                priceTarget = query.payload?.priceTarget,
                contentMap = info?.getFirstNotification()?.headers?.let { S2SQueryLoader.joinQueryParams(it) },
            )

            // Only a Creative2 result builds a view and an Error is reported; any other result
            // leaves the view unset.
            val token = query.fetchQuery(adParameters)
            if (token is AdResult.Creative2) {
                // Create and load the ad view on the main thread
                withContext(Dispatchers.Main) {
                    // The fetched creative becomes the ad string, so the view renders the server's
                    // response rather than requesting its own.
                    val adRequest = AdManagerAdRequest.Builder()
                        .setAdString(token.creative)
                        .build()

                    adManagerView = AdManagerAdView(activity).apply {
                        adUnitId = placement
                        adListener = fullScreenCallback

                        val defaultBanner = AdSize.BANNER
                        val disableAdaptiveBannerAdSize = rtbPayload?.disableAdaptiveBannerAdSize == true

                        val adaptiveBanner = if (appServices.adService.settings.isAdaptiveBannersEnabled && appServices.adService.settings.isSmartBannerEnabled && !disableAdaptiveBannerAdSize)
                            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppUtils.pxToDp(AppServices.computeSideInset(activity)))
                        else defaultBanner

                        // Offers the standard size and the adaptive one; when adaptive is off,
                        // both are the standard banner.
                        setAdSizes(defaultBanner, adaptiveBanner)
                        // The paid-event group's case (u_2 2, in no file), run in place: the paid value goes
                        // to the selection's payload, as the family's native task does.
                        val view = this
                        // responseInfo is read when the paid event fires, not when the listener is
                        // set.
                        setOnPaidEventListener(OnPaidEventListener { value ->
                            response?.payload = AdImpressionMapper.buildImpressionMap(value, view.responseInfo)
                        })
                    }

                    // Loading starts only after the listener and sizes are set, so no early event
                    // is missed.
                    adManagerView?.loadAd(adRequest)
                }
            } else if (token is AdResult.Error) {
                runWithEvent(token.error)
            }
        }
    }

    /**
     * Null until startShow's asynchronous load has built the view; expiry is scheduled only when a
     * view is returned.
     */
    override fun createAdView(): View? = adManagerView?.also {
        scheduleExpire()
    }

    /**
     * Reports a fixed IBA_NOT_SET network, index -1 and version 1. requestCount is the display
     * count, and the ad unit id falls back from adUnits to the response's unit.
     */
    override fun buildAdInfo(): AdContext {
        val network = AdNetwork.IBA_NOT_SET
        val retries = displayCount.get()
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        val adContext = AdContext()
        adContext.requestCount = retries
        adContext.index = -1
        adContext.networkName = networkName
        adContext.ibaMode = network
        adContext.retryCount = retryCount
        adContext.version = 1
        adContext.cached = false
        adContext.preloaded = false
        adContext.adUnitId = adUnitId
        adContext.analytics = analytics
        return adContext
    }
}
