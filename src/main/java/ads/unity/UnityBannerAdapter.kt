/*
 * Loads and serves a Unity Ads banner view through the base banner lifecycle. onActivityReady
 * applies consent and, if the SDK is ready, builds a BannerView in loadBanner. Otherwise it starts
 * SDK initialization at most once, coordinating with other adapters through UnityAdsManager's
 * shared initializing flag and pending list, and CallbackLambda receives the result. One listener
 * object created in init records the loaded view and routes shown, click and failure events into
 * the base adapter. createContentView hands the stored view to the host, and performLoad destroys
 * it.
 */
package ads.unity

import android.app.Activity
import android.view.View
import ad.adapters.IbaStatus
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.sqlite.AdEventTask
import app.videogallery.CallbackLambda
import ads.callbacks2.AdEventTracker as BannerEventTracker
import ads.execution.TaskExecutor
import request.AdRequest2
import ads.size.BannerSize2
import banner.ads.BaseBannerAdapter
import com.ixtenix.inventory.navidad.adapters.sellato.placements.SellatoPlacementData
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import filter.AdFilter

/**
 * Adapter for Unity Ads Banner ads.
 */
class UnityBannerAdapter(
    adAdapterName: String,
    adAdapterType: String?,
    adIsRefreshable: Boolean,
    adAutoRefreshIntervalMs: Int,
    adFailureRetryIntervalMs: Int,
    adLoadTimeoutMs: Int,
    placements: Map<String, String>,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    callback: BannerEventTracker,
    price: Double
) : BaseBannerAdapter(
    adAdapterName, adAdapterType, adIsRefreshable,
    adAutoRefreshIntervalMs, adFailureRetryIntervalMs, adLoadTimeoutMs,
    adapterFilters, appServices, taskExecutorService,
    callback, price
) {

    /**
     * Taken from UnityAdsManager.getInstance() rather than passed in, so it is the same manager
     * used by the static calls below.
     */
    private val unitySdk: UnityAdsManager
    /**
     * Lazy, so the mapper is created only when a load failure first needs it.
     */
    private val errorMapperLazy: Lazy<UnityAdsErrorMapper>
    /**
     * fromMap runs on first access, in onActivityReady or loadBanner, not at construction.
     */
    private val placementDataLazy: Lazy<SellatoPlacementData>

    /**
     * Holds the view from loadBanner or onBannerLoaded until performLoad; createContentView
     * returns it.
     */
    private var bannerView: BannerView? = null
    private var bannerListener: BannerView.IListener? = null

    init {
        this.unitySdk = UnityAdsManager.getInstance()
        this.placementDataLazy = lazy { SellatoPlacementData.fromMap(placements) }
        this.errorMapperLazy = lazy { UnityAdsErrorMapper() }
        // Created once and attached to every BannerView this adapter makes, so all of them report
        // into this instance.
        bannerListener = object : BannerView.IListener {
            override fun onBannerShown(bannerView: BannerView) {
                this@UnityBannerAdapter.scheduleCleanup()
            }

            override fun onBannerClick(bannerView: BannerView) {
                this@UnityBannerAdapter.scheduleInit()
            }

            override fun onBannerLoaded(bannerView: BannerView) {
                this@UnityBannerAdapter.bannerView = bannerView
                this@UnityBannerAdapter.refreshState()
            }

            // errorInfo may be null, in which case both the code name and the message reach the
            // mapper as null.
            override fun onBannerFailedToLoad(bannerView: BannerView, errorInfo: BannerErrorInfo?) {
                val error = this@UnityBannerAdapter.errorMapperLazy.value
                    .mapLoadError(
                        errorInfo?.errorCode?.name,
                        if (errorInfo != null) errorInfo.errorMessage else null
                    )
                this@UnityBannerAdapter.handleCallback(error)
            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {
            }
        }
    }

    /**
     * Builds the same request as the full-screen adapter, except that adInfo?.adUnits?.id yields a
     * null adUnitId instead of throwing.
     */
    override fun buildFilterContext(): AdRequest2 {
        val placementId: String? = this.placementId
        val adUnitName = adInfo?.adUnits?.id
        val ibaStatus: IbaStatus? = UnityAdsManager.getInstance().ibaStatus
        val hasExpiry = this.hasExpiry

        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaStatus
        request.position = 0
        request.adCount = 1
        request.enabled = true
        request.hasExpiry = hasExpiry
        request.adUnitId = adUnitName
        return request
    }

    /**
     * Detaches the listener from and destroys any banner view, so bannerView is always null afterwards.
     */
    override fun performLoad() {
        this.bannerView?.setListener(null)
        if (this.bannerView != null) {
            this.bannerView?.destroy()
        }
        this.bannerView = null
    }

    /**
     * Applies the consent settings, then loads the banner right away if the Unity SDK
     * is ready, or starts the SDK initialization otherwise.
     */
    override fun onActivityReady(activity: Activity) {
        val appServices = this.listener!!
        unitySdk.setConsent(
            activity,
            if ((this.hasExpiry && appServices.persistenceService.getFormat(
                    this.placementId
                ).enabled)
            ) IbaStatus.IBA_SET_TO_TRUE else IbaStatus.IBA_SET_TO_FALSE,
            appServices
        )

        if (unitySdk.isReady()) {
            loadBanner(activity)
        } else {
            val adInfo = this.placementDataLazy.value
            val services = this.listener!!
            // Repeats the IBA rule above: true only when hasExpiry holds and the placement's
            // format is enabled.
            val hasConsent = this.hasExpiry &&
                services.persistenceService.getFormat(this.placementId).enabled
            // Built before the readiness checks, so one callback serves the immediate path, the
            // initialization listener and the pending queue.
            val callback = CallbackLambda(this, activity, 1)
            if (UnityAdsManager.getInstance().isReady()) callback.invoke(true)
            else {
                // Consent is written through the manager's settings before UnityAds.initialize, so
                // the metadata is committed ahead of the SDK start.
                UnityAdsManager.getInstance().settings.applyConsent(activity, hasConsent, services)
                if (!UnityAdsManager.getInstance().isReady()) {
                    // The shared initializing flag stops a second UnityAds.initialize; the banner
                    // then waits in the manager for the start under way.
                    // InitializationListener clears it on success and on failure.
                    if (
                        !UnityAdsManager.initializing) {
                        UnityAdsManager.initializing = true
                        // Uses the application context and the parsed appId. The wrapper forwards
                        // its success flag straight to the callback.
                        UnityAds.initialize(
                            activity.getApplicationContext(),
                            adInfo.appId,
                            InitializationListener { callback.invoke(it) }
                        )
                    } else UnityAdsManager.pendingBanners.add(callback)
                }
            }
        }
    }

    /**
     * Sizes the view from BannerSize2.NORMAL. bannerView is set as soon as load() is issued, so it
     * is non-null before onBannerLoaded fires, and performLoad will destroy it from then on.
     */
    fun loadBanner(activity: Activity) {
        val rawSize = BannerSize2.NORMAL
        val size = UnityBannerSize(rawSize.width, rawSize.height)
        val renamed = BannerView(activity, this.placementDataLazy.value.placement, size)

        // The shared listener is attached before load(), so no load event is missed.
        renamed.setListener(this.bannerListener)
        renamed.load()
        this.bannerView = renamed
    }

    /**
     * Returns the loaded banner view. Without one, it dispatches an "Ad not ready." failure.
     */
    override fun createContentView(): View? {
        // A stored view triggers scheduleReset and is returned. Otherwise the failure is posted to
        // run later on the main thread, while null is returned at once.
        if (this.bannerView != null) {
            this.scheduleReset()
        } else {
            val failureEvent = AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Ad not ready."
            )
            dispatcher!!.executeOnMainThread(AdEventTask(this, failureEvent, 22));
        }
        return this.bannerView
    }
}
