/*
 * Banner adapter on BaseBannerAdAdapter that builds and loads its InMobi banner at show time
 * rather than in load. load only destroys and clears any previous banner. startShow initialises
 * the SDK and, once it is ready, creates a banner with auto refresh off and requests an ad.
 * createAdView then hands that banner to the base class, and the inner listener turns SDK events
 * into the base class's dispatch calls.
 */
package adapter.inmobi

import android.app.Activity
import androidx.annotation.NonNull
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import ads.navidad.AdEventTracker
import request.AdContext
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import presentation.AppServices
import sdkinit.InitErrorCallback
import android.view.View

class InMobiBannerView(
    providerId: String,
    networkName: String,
    bidding: Boolean,
    retryCount: Int,
    timeoutMillis: Int,
    priority: Int,
    filters: List<AdFilter>,
    appServices: AppServices,
    taskExecutor: TaskScheduler,
    callbackDispatcher: AdEventTracker,
    placements: Map<String, String?>,
    payload: Map<String, Any?>,
    val config: AdsAdapterHolder,
    val adapterConfig: InMobiConsentManager,
    bidPrice: Double,
) : BaseBannerAdAdapter(
    providerId,
    networkName,
    bidding,
    retryCount,
    timeoutMillis,
    priority,
    filters,
    appServices,
    taskExecutor,
    callbackDispatcher,
    bidPrice,
), Debuggable {

    /**
     * Null after load and until an initialised startShow builds one, so createAdView can return
     * null.
     */
    private var banner: InMobiBanner? = null

    private val placementData = InmobiPlacementData.fromMap(placements)
    private val payloadData = InmobiPayloadData.fromMap(payload)
    private val errorMapper = AdErrorMapper()

    override fun load() {
        banner?.destroy()
        banner = null
    }


    override fun startShow(activity: Activity) {
        super.startShow(activity)

        val onInitialized: (Boolean) -> Unit = { initialized ->
            if (initialized && banner == null) {
                val adView = InMobiBanner(activity, placementData.placement)
                adView.setEnableAutoRefresh(false)
                adView.setListener(BannerEventListener())
                // Requests an ad with no markup, unlike InMobiBannerAdapter, which loads bid
                // markup bytes.
                adView.load()
                banner = adView
            }
        }

        // Reports success right away when the SDK is already initialised for this key;
        // initialisation is requested in any case.
        val data = placementData
        if (InMobiSdk.isSDKInitialized()
            && (InmobiSdkConfig.accountKey == data.key
                    || InmobiSdkConfig.accountKey == null)
        ) {
            // onInitialized can run both here and from the init callback. Only a successful run
            // with no stored banner builds one; later runs keep the existing banner.
            onInitialized(true)
        }
        InMobiSdk.init(
            activity.applicationContext, data.key, null,
            InitErrorCallback(data, onInitialized)
        )
    }

    /**
     * Each request for the view schedules expiry, even when no banner exists yet.
     */
    override fun createAdView(): View? {
        scheduleExpire()
        return banner
    }

    @NonNull
    override fun createAdContext(): AdContext {
        // The counter is read, not incremented, so the context carries the current request id.
        val requestId = requestIdCounter.get()
        val ibaState = adapterConfig.ibaState
        // Falls back to the provider's default ad units when no ad units are set.
        val adUnitId = (adUnits ?: providerConfig.defaultAdUnits).id
        return AdContext().apply {
            this.requestId = requestId
            // The context always describes a single refresh item: index -1, offset 0, count 1 and
            // isRefresh true.
            index = -1
            network = this@InMobiBannerView.networkName
            this.ibaState = ibaState
            offset = 0
            count = 1
            isRefresh = true
            price = this@InMobiBannerView.bidPrice
            this.adUnitId = adUnitId
            providerId = this@InMobiBannerView.providerId
        }
    }

    /**
     * Declared inner, so each event calls the enclosing adapter's dispatch methods and its
     * errorMapper.
     */
    inner class BannerEventListener : BannerAdEventListener() {
        override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
            handleLoaded()
        }

        override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {
            // NO_ERROR failures are ignored; any other status name and message go through
            // errorMapper to dispatchLoadFailed.
            if (status.statusCode != InMobiAdRequestStatus.StatusCode.NO_ERROR)
                dispatchLoadFailed(
                    errorMapper.mapStatus(
                        status.statusCode.name,
                        status.message
                    )
                )
        }

        override fun onAdDismissed(banner: InMobiBanner) {
            // Dismissal is reported through dispatchShown with null and false.
            dispatchShown(null, false)
        }

        override fun onAdClicked(ad: InMobiBanner, params: MutableMap<Any, Any>) {
            dispatchClicked()
        }

        override fun onAdImpression(ad: InMobiBanner) {
            dispatchDisplayedTask()
        }

        /**
         * Reward and leave-application events are received but do nothing.
         */
        override fun onRewardsUnlocked(banner: InMobiBanner, map: MutableMap<Any, Any>) {

        }

        override fun onUserLeftApplication(banner: InMobiBanner) {

        }
    }
}
