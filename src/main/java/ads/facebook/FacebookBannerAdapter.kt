/*
 * Adapts an Audience Network banner view to the base banner adapter. The constructor turns the
 * placement and payload maps into typed data once. startShow builds and starts loading an AdView
 * through loadBanner, and calls the base startShow only when loadBanner returns true. createAdView
 * later hands that stored view to the base class, and load() discards any earlier view. The
 * adapter registers itself as the SDK ad listener, so load failures arrive in onError and are
 * passed to runWithEvent.
 */
package ads.facebook

import android.app.Activity
import android.view.View
import ads.adapter.AdNetwork
import ads.context.AdContext
import ads.model.AdLayout
import ads.navidad.AdEventTracker
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import kotlin.jvm.internal.m0_2
import presentation.AppServices

open class FacebookBannerAdapter(
    providerId: String,
    networkName: String,
    testMode: Boolean,
    impressionPerRevenue: Int,
    lockWhenLoadMin: Int,
    expireTimeMin: Int,
    placement: Map<String, Any?>,
    payload: Map<String, Any?>,
    reportedNetworks: List<Any?>,
    services: AppServices,
    scheduler: TaskScheduler,
    eventTracker: AdEventTracker,
    sdkInitializer: AdsInitializer,
    preloadBidPrice: Double
) : BaseBannerAdAdapter(
    providerId,
    networkName,
    testMode,
    impressionPerRevenue,
    lockWhenLoadMin,
    expireTimeMin,
    reportedNetworks,
    services,
    scheduler,
    eventTracker,
    preloadBidPrice
), AdListener, AudienceNetworkAds.InitListener {

    /**
     * Holds the view built by the latest loadBanner call. It is null before the first startShow
     * and again after load().
     */
    protected var adView: AdView? = null
    protected val sdkInitializer: AdsInitializer
    protected val placementData: FacebookPlacementData
    protected val payloadData: FacebookPayloadData
    protected val errorFactory: m0_2

    init {
        this.sdkInitializer = sdkInitializer
        // Parsed once here, so later changes to the original maps do not reach this adapter.
        placementData = FacebookPlacementData.fromMap(placement)
        payloadData = FacebookPayloadData.fromMap(payload)
        errorFactory = m0_2()
    }

    override fun getAdSize(activity: Activity): AdLayout {
        // Decided from current settings on each call: adaptiveBannerEnabled true gives
        // MAX_ADAPTIVE, false gives NORMAL.
        return if (services.settingsProvider.getSettings().adaptiveBannerEnabled) AdLayout.MAX_ADAPTIVE else AdLayout.NORMAL
    }

    override fun load() {
        // Destroys the previous view before forgetting it, so the SDK can release that view's
        // resources.
        adView?.let {
            it.destroy()
            adView = null
        }
    }

    override fun startShow(activity: Activity) {
        // A false result stops the show before the base class runs. The loadBanner here returns
        // true on its only path, but subclasses may return false.
        if (loadBanner(activity))
            super.startShow(activity)
    }

    override fun createAdView(): View? {
        // Expiry is scheduled every time the view is handed out. The result is null if startShow
        // has not built a view yet.
        scheduleExpire()
        return adView
    }

    protected open fun loadBanner(activity: Activity): Boolean {
        val placementId = placementData.placement
        val adSize = AdSize.BANNER_HEIGHT_50
        // Initialization is requested with this adapter as InitListener, but nothing waits for
        // onInitialized; the view is created and loaded right away.
        sdkInitializer.initialize(activity, this)
        val view = AdView(activity, placementId, adSize)
        // Registering this adapter as listener is what routes SDK errors into onError.
        val loadAdConfig = view.buildLoadAdConfig()
            .withAdListener(this)
            .build()
        view.loadAd(loadAdConfig)
        adView = view

        return true
    }

    override fun onError(ad: Ad, adError: AdError) {
        // The numeric code becomes a string, for example 1001 becomes "1001". It goes with the
        // message to errorFactory.i, and runWithEvent receives the result.
        val error = adError.errorCode.toString()
        val errorMessage = adError.errorMessage
        runWithEvent(errorFactory.i(error, errorMessage))
    }

    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        result.isSuccess
        result.message
    }

    override fun buildAdInfo(): AdContext {
        val adNetwork = AdNetwork.IBA_NOT_SET
        val adType = currentAdType.get()
        // adUnits takes precedence; response.adUnit is read only when adUnits is null.
        val placement = (adUnits ?: response.adUnit).id
        // The retry count doubles as the ad index reported in the context.
        val adIndex = retryCount
        val adContext = AdContext()
        adContext.adType = adType
        adContext.adProviderInstanceId = -1
        adContext.adNetwork = networkName
        adContext.adNetworkType = adNetwork
        adContext.adIndex = adIndex
        adContext.adUnitType = 1
        adContext.isRtb = false
        adContext.isHouseAd = false
        adContext.adPlacement = placement
        adContext.providerId = providerId
        return adContext
    }
}
