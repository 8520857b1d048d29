/*
 * Adapts an InMobi banner to BaseBannerAdapter. onActivityReady raises the load counter and makes
 * sure the InMobi SDK runs under the placement's key, calling InMobiSdk.init through
 * InmobiInitListener when it does not. Only on success does onAppInitialized build, configure and
 * load an InMobiBanner and keep it in bannerView. createContentView hands that view to the base
 * class and performLoad destroys it. BannerAdListener turns SDK events into the base class's
 * schedule and callback calls.
 */
package inmobi

import android.app.Activity
import android.view.View
import ads.admob2.AdRequest2
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import app.ads.overlay.AppServices
import banner.ads.BaseBannerAdapter
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData
import com.ixtenix.inventory.navidad.adapters.inmobi.placements.InmobiPlacementData
import filter.AdFilter
import ads.markers.LoggerProvider

open class InmobiBannerAdapter(
        adUnitName: String,
        adSpotId: String,
        ttlExpiry: Boolean,
        priority: Int,
        minAdLoadIntervalSec: Int,
        maxAdLoadIntervalSec: Int,
        filters: List<AdFilter>,
        executionEnv: AppServices,
        dispatcher: TaskExecutor,
        dispatchListener: AdLoadCallbacks,
        configToCopy: Map<String, String>,
        payload: Map<String, Any>,
        private val config: InMobiSingleton,
        private val requestPayloadCreator: ConsentHelper,
        bidPrice: Double
) : BaseBannerAdapter(
        adUnitName,
        adSpotId,
        ttlExpiry,
        priority,
        minAdLoadIntervalSec,
        maxAdLoadIntervalSec,
        filters,
        executionEnv,
        dispatcher,
        dispatchListener,
        bidPrice
) {

    /**
     * Source of placementId for the banner and of the key the SDK is initialized with.
     */
    private val placementData = InmobiPlacementData.fromMap(configToCopy)

    private val payloadData = InmobiPayloadData.fromMap(payload)
    private val errorMapper = StatusMapper()

    /**
     * Null until onAppInitialized runs, and null again after performLoad. createContentView
     * returns it as is.
     */
    private var bannerView: InMobiBanner? = null

    /**
     * price carries loadCounter's current value, which each onActivityReady raises by one before
     * loading, so after three calls it reads three more than at start.
     */
    override fun buildFilterContext(): AdRequest2 {
        val ibaPermission = requestPayloadCreator.getIbaStatus()
        return AdRequest2(
                isFreshAd = ttlExpiry,
                adUnit = adSpotId,
                network = appServices.adNetwork.id,
                price = loadCounter.get(),
                limit = -1,
                iabConsent = ibaPermission,
                offset = 0,
                weight = 1,
                enabled = true
        )
    }

    override fun performLoad() {
        // The old banner is destroyed before the reference is dropped. A new one is only made by
        // the next onActivityReady.
        bannerView?.destroy()
        bannerView = null
    }

    private fun onAppInitialized(activity: Activity) {
        val request = InMobiBanner(activity, placementData.placementId)


        // Configure request
        val adRequestPayload = try {
            // Any Throwable from building the payload is swallowed, so the banner still loads,
            // just without extras.
            requestPayloadCreator.getRequestPayload(adSpotId, payloadData)
        } catch (error: Throwable) {
            null
        }
        if (adRequestPayload != null) {
            request.setExtras(adRequestPayload)
        }

        request.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
        request.setListener(BannerAdListener())

        // Try to load
        request.load()

        bannerView = request
    }

    override fun onActivityReady(activity: Activity) {
        // Counted before the init check, so a call whose init later fails still raises the
        // counter.
        loadCounter.incrementAndGet()

        val oatAppKey = placementData.key

        // On false nothing is loaded and no failure is reported from here.
        val onInitComplete: (Boolean) -> Unit = { initialized ->
            if (initialized) onAppInitialized(activity)
        }

        // SDK already initialized with this key, or no key recorded yet
        if (InMobiSdk.isSDKInitialized() &&
                (InmobiInitState.initializedAppKey == oatAppKey ||
                        InmobiInitState.initializedAppKey == null)) {
            // Runs synchronously, building and loading the banner before onActivityReady returns.
            onInitComplete(true)
            return
        }

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE)
        // Otherwise init runs. Its listener records placementData.key and loads the banner
        // only on success.
        InMobiSdk.init(
                activity.applicationContext, /* Context */
                oatAppKey,
                null,
                InmobiInitListener(placementData, onCompleted = onInitComplete)
        )
    }

    override fun createContentView(): View? {
        LoggerProvider.get()
        // scheduleReset runs each time the view is requested, even when bannerView is still null.
        scheduleReset()
        LoggerProvider.get()
        return bannerView
    }

    private inner class BannerAdListener : BannerAdEventListener() {
        override fun onAdClicked(ad: InMobiBanner, params: Map<Any, Any>) {
            LoggerProvider.get()
            scheduleInit()
        }

        override fun onAdDismissed(ad: InMobiBanner) {
            LoggerProvider.get()
            // Passes rewarded = false, where the interstitial adapter passes true.
            scheduleLoad(rewarded = false)
        }

        override fun onAdImpression(ad: InMobiBanner) {
            scheduleCleanup()
        }

        override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {
            LoggerProvider.get()
            // NO_ERROR is not reported as a failure. Any other code goes through mapLoadError with
            // its name and message.
            if (!status.statusCode.equals(InMobiAdRequestStatus.StatusCode.NO_ERROR)) {
                this@InmobiBannerAdapter.handleCallback(
                        errorMapper.mapLoadError(status.statusCode.name, status.message)
                )
            }
        }

        override fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {
            LoggerProvider.get()
            refreshState()
        }

        override fun onRewardsUnlocked(ad: InMobiBanner, rewards: Map<Any, Any>) {
            LoggerProvider.get()
        }

        override fun onUserLeftApplication(ad: InMobiBanner) {
            LoggerProvider.get()
        }
    }

}
