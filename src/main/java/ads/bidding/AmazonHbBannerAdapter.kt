/*
 * Builds and drives an Amazon banner for header bidding, in one of two modes chosen by the
 * renderer factory. With the HB renderer it renders a bid token already won through RTB into a
 * DTBAdView, and getAdView checks that bid before handing the view out. Otherwise it initialises
 * the Amazon SDK and requests a bid whose price and payload are cached per ad type, and
 * getRtbImpressionExtension then reads them back. The SDK callbacks hold the adapter only weakly
 * and forward load, click, close, impression and failure events to the base adapter.
 */
package ads.bidding

import android.app.Activity
import android.view.View
import ads.adapter.AdNetwork
import ads.model.AdLayout
import ads.model.AdType
import ads.navidad.AdEventTracker
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import com.amazon.aps.ads.ApsAdNetworkInfo
import com.amazon.aps.ads.ApsAdRequest
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.SDKUtilities
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonHbPayloadData
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import kotlinx.coroutines.launch
import kotlin.jvm.internal.g_2
import ads.error.AdErrorInfo
import adcontext.AdContext
import presentation.AppServices
import adapter.error.AdError2
import java.lang.ref.WeakReference
import factories.AdAdapterFactories

class AmazonHbBannerAdapter constructor(
    adProviderId: String,
    adNetworkName: String,
    isAdProviderEnabled: Boolean,
    bidding: Int,
    retryCount: Int,
    timeOut: Int,
    placements: Map<String, String>,
    adUnits: Map<String, Any>?,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    analytics: AdEventTracker?,
    adBidFloor: Double,
    private val impressionTracking: UrlPrefetcher,
    factoryImpl: AdAdapterFactories
) : BaseBannerAdAdapter(
    adProviderId,
    adNetworkName,
    isAdProviderEnabled,
    bidding,
    retryCount,
    timeOut,
    adapterFilters,
    appServices,
    taskExecutorService,
    analytics,
    adBidFloor
), RtbDataConsumerAdapter, Debuggable {

    private val renderer = factoryImpl

    private val placements: AmazonPlacementData by lazy { AmazonPlacementData(placements) }

    private val payloadData: AmazonHbPayloadData by lazy { AmazonHbPayloadData(adUnits) }

    private var adView: DTBAdView? = null
    /**
     * Created on first access, so the bid context is read only when a load or view request needs
     * it.
     */
    private val rtbContext: RtbBidContext? by lazy { rtbContextFactory() }

    private val isTestMode = false

    override fun loadAd() {
    }

    override fun loaderLoadAd(activity: Activity) {
        // The HB renderer renders a token that is already in the bid context, while any other
        // renderer fetches a fresh Amazon bid.
        if (renderer == AdAdapterFactories.HB_RENDERER) {
            val context = rtbContext
            if (context != null) {
                val bid = context.token
                if (bid != null) {
                    // The view is kept so that getAdView can return it after the listener reports
                    // a load.
                    adView = DTBAdView(
                        activity,
                        BannerListener(WeakReference(this))
                    ).apply {
                        fetchAd(bid)
                    }
                } else {
                    runWithEvent(AdError2(7, "Amazon banner pre-loader didn't load an ad."))
                }
            } else {
                runWithEvent(AdError2(7, "No valid preloaded bid data"))
            }
        } else {
            super.loaderLoadAd(activity)

            // The request runs on the network scope, after the base load, and the SDK is
            // initialised before the request is built.
            appServices.networkService.scope.launch {
                AmazonSdkInitializer.initialize(
                    placements.appKey,
                    activity,
                    isTestMode
                )

                val apsSlotUuid = placements.apsSlotUuid
                ApsAdRequest(apsSlotUuid, ApsAdFormat.BANNER, ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION)).apply {
                    // The only size requested is AdLayout.NORMAL, tagged with the same slot UUID.
                    setSizes(DTBAdSize(AdLayout.NORMAL.width, AdLayout.NORMAL.height, apsSlotUuid))
                    // The callback holds the adapter weakly, so a pending request does not keep it
                    // alive.
                    loadAd(AdCallback(WeakReference(this@AmazonHbBannerAdapter)))
                }
            }
        }
    }

    /**
     * Returns whatever AdCallback last cached for banners: priceSlot and payload on success,
     * statusCode on failure.
     */
    override suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any>? = AmazonSdkInitializer.findCached(AdType.BANNER)

    override fun getRtbExtraParams(): Map<String, Any?> {
        // The payload's price threshold goes into the RTB extra params under the key kvtT.
        return mapOf(
            "kvtT" to payloadData.priceThreshold
        )
    }

    override fun getAdView(): View? = if (renderer == AdAdapterFactories.HB_RENDERER) {
        if (response?.notifications?.lastOrNull()?.let { !g_2.r(it, this) } == true) {
            runOnUi(AdErrorInfo(2, "Amazon HB banner bid is not valid."))
            null
        } else if (rtbContext?.run { !isExpired } == false) {
            runOnUi(AdErrorInfo(2, "Amazon HB banner ad bid expiration reached."))
            null
        } else if (adView == null) {
            runOnUi(AdErrorInfo(3, "Amazon HB banner ad not ready, renderer didn't load."))
            null
        } else if (renderer == AdAdapterFactories.HB_RENDERER) {
            // The view is returned only after its expiry is scheduled. The cached banner bid data
            // is then replaced with null, so it is not sent with a later request.
            adView?.apply {
                scheduleExpire()
            }?.also {
                AmazonSdkInitializer.storeCached(null, AdType.BANNER)
            }
        } else {
            runOnUi(AdErrorInfo(1, "Amazon HB banner ad is not ready"))
            null
        }
    } else {
        null
    }

    /**
     * Width and height are -1. The ad id comes from the ad units, or from the response's ad unit
     * when that is null.
     */
    override fun getAdContext(): AdContext = AdContext(
        width = -1,
        height = -1,
        adNetworkName = adNetworkName,
        adId = adUnits?.id ?: response?.adUnit?.id,
        iba = AdNetwork.IBA_NOT_SET,
        adInstNr = retryCount,
        adType = 1,
        showAd = true,
        bidding = bidding,
        analytics = analytics
    )

    /**
     * Each callback does nothing if the adapter has already been collected.
     */
    class BannerListener(val owner: WeakReference<AmazonHbBannerAdapter>) : DTBAdBannerListener {
        override fun onAdClicked(p0: View?) {
            owner.get()?.dispatchClicked()
        }

        override fun onAdClosed(p0: View?) {
            // A close is reported as a shown event with null and true.
            owner.get()?.dispatchShown(null, true)
        }

        override fun onAdFailed(p0: View?) {
            owner.get()?.runWithEvent(mapError(null, "Banner failed to load, no additional info given."))
        }

        override fun onAdLeftApplication(p0: View?) {

        }

        override fun onAdLoaded(p0: View?) {
            owner.get()?.apply {
                // The bid price is the first bid's price in the context, or null when there is no
                // context or no bid.
                bidPrice = rtbContext?.seatBid?.bid?.firstOrNull()?.price
                handleLoaded()
            }
        }

        override fun onAdOpen(p0: View?) {

        }

        override fun onImpressionFired(p0: View?) {
            owner.get()?.apply {
                // The context's impression URLs are prefetched before the displayed task is
                // dispatched.
                impressionTracking.prefetchUrls(rtbContext)
                dispatchDisplayedTask()
            }
        }
    }

    class AdCallback(val owner: WeakReference<AmazonHbBannerAdapter>) : DTBAdCallback {
        override fun onFailure(error: AdError) {
            // The status code is the error code name in lower case with underscores changed to
            // hyphens, so NO_FILL becomes no-fill.
            AmazonSdkInitializer.storeCached(
                mapOf("statusCode" to error.code.name.lowercase().replace("_", "-")),
                AdType.BANNER
            )
            owner.get()?.runWithEvent(mapError(error.code.name, error.message))
        }

        override fun onSuccess(response: DTBAdResponse) {
            val pricePoint = SDKUtilities.getPricePoint(response)
            val bidInfo = SDKUtilities.getBidInfo(response)
            // Caches the price point and bid info for getRtbImpressionExtension, then reports the
            // load.
            AmazonSdkInitializer.storeCached(
                mapOf("priceSlot" to pricePoint, "payload" to bidInfo),
                AdType.BANNER
            )

            owner.get()?.handleLoaded()
        }
    }
}
