/*
 * Drives one full-screen Unity Ads placement through the base adapter's lifecycle. onActivityReady
 * initializes the shared UnityAdsManager, applies consent and then loads the placement with a
 * fresh LoadListener, or queues the adapter in the manager while initialization is under way. show
 * creates a ShowListener and calls UnityAds.show. Both listeners hold the adapter and error mapper
 * only through weak references and route SDK callbacks into refreshState, handleCallback, the
 * schedule methods or a main-thread failure task. The adapter keeps strong references to the
 * listeners in fields, which performLoad clears.
 */
package ads.unity

import android.app.Activity
import ad.adapters.IbaStatus
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import request.AdRequest2
import app.ads.overlay.AppServices
import app.sqlite.AdEventTask
import com.ixtenix.inventory.navidad.adapters.sellato.placements.SellatoPlacementData
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import filter.AdFilter
import java.lang.ref.WeakReference

/**
 * Full-screen ad adapter for Unity Ads, built on [AbstractFacebookAd].
 *
 * @param unitySdk The singleton wrapper for the Unity SDK.
 */
open class UnityAdAdapter(
    adAdapterName: String?,
    adAdapterType: String?,
    adIsRefreshable: Boolean,
    adPriority: Int,
    placements: Map<String, String>,
    adFilters: MutableList<AdFilter?>,
    appServicesController: AppServices,
    adTaskExecutor: TaskExecutor,
    adStateChangeListener: AdEventTracker,
    unitySdk: UnityAdsManager,
    price: Double
) : AbstractFacebookAd(
    adAdapterName, adAdapterType, adIsRefreshable,
    adPriority, adFilters, appServicesController, adTaskExecutor,
    adStateChangeListener, price
) {

    /**
     * Assigned in init from the constructor argument and used by onActivityReady.
     * buildFilterContext and the queueing path go through UnityAdsManager.getInstance() instead.
     */
    val unitySdk: UnityAdsManager
    /**
     * Parsed once from the placements map at construction. It supplies the app id for
     * initialization and the placement name for load and show.
     */
    @JvmField val placementData = SellatoPlacementData.fromMap(placements)
    /**
     * One mapper is shared by every listener this adapter creates. The listeners hold it only
     * weakly, so this field is what keeps it reachable.
     */
    private val errorMapper = UnityAdsErrorMapper()

    // Listener instances are kept to allow them to be nullified during a cleanup cycle.
    @JvmField var loadListener: LoadListener? = null
    private var showListener: ShowListener? = null

    init {
        this.unitySdk = unitySdk
    }

    /**
     * Describes this ad as a single enabled item at position 0 with width and height -1. The
     * adInfo!!.adUnits!! chain throws if either is null, whereas the banner adapter passes a null
     * adUnitId.
     */
    override fun buildFilterContext(): AdRequest2 {
        val adPlacement: String? = this.placementId
        val adUnitName = adInfo!!.adUnits!!.id
        val ibaStatus: IbaStatus? = UnityAdsManager.getInstance().ibaStatus
        val hasExpiry = this.hasExpiry

        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = adPlacement
        request.ibaStatus = ibaStatus
        request.position = 0
        request.adCount = 1
        request.enabled = true
        request.hasExpiry = hasExpiry
        request.adUnitId = adUnitName
        return request
    }

    /**
     * Releases the load and show listeners.
     */
    override fun performLoad() {
        this.loadListener = null
        this.showListener = null
    }

    override fun onActivityReady(activity: Activity) {
        // this.listener is the AppServices instance and must be set before onActivityReady runs,
        // or the !! throws here.
        this.unitySdk.initialize(
            placementData.appId,
            activity,
            this.hasExpiry,
            this.listener!!
        )
        val appServices = this.listener!!
        // IBA is set to true only when hasExpiry holds and the stored format for this placement is
        // enabled. With hasExpiry false the result is IBA_SET_TO_FALSE and the format is never
        // read.
        this.unitySdk.setConsent(
            activity,
            if ((this.hasExpiry && appServices.persistenceService.getFormat(
                    this.placementId
                ).enabled)
            ) IbaStatus.IBA_SET_TO_TRUE else IbaStatus.IBA_SET_TO_FALSE, appServices
        )

        // Each call replaces the previous LoadListener. Because it holds the adapter weakly, a
        // load result arriving after the adapter is collected is dropped.
        val listener = LoadListener(this, this.errorMapper)
        this.loadListener = listener
        // When the SDK is neither ready nor initializing, no load is issued here and the listener
        // only sits in the field.
        if (this.unitySdk.isReady()) UnityAds.load(
            placementData.placement,
            listener
        )
        // Loads requested while the SDK is initializing wait in the manager
        else if (UnityAdsManager.initializing) UnityAdsManager.pendingLoads.add(this)

        LoggerProvider.getLogger()
    }

    /**
     * Creates a new [ShowListener], calls [scheduleReset] and then shows the ad.
     */
    override fun show(activity: Activity?) {
        LoggerProvider.getLogger()
        val listener = ShowListener(this, this.errorMapper)
        // The listener is stored before show, so the adapter holds it strongly while the SDK
        // reports start, click, completion or failure.
        this.showListener = listener
        this.scheduleReset()

        val adPlacement = placementData.placement
        UnityAds.show(activity, adPlacement, UnityAdsShowOptions(), listener)

        LoggerProvider.getLogger()
    }

    class LoadListener(
        ad: UnityAdAdapter,
        errorMapper: UnityAdsErrorMapper?
    ) : IUnityAdsLoadListener {
        /**
         * Weak references let the adapter and mapper be collected while the SDK still holds this
         * listener. Each callback checks them and does nothing once a needed one is gone.
         */
        val adRef: WeakReference<UnityAdAdapter?> = WeakReference<UnityAdAdapter?>(ad)
        val errorMapperRef: WeakReference<UnityAdsErrorMapper?> =
            WeakReference<UnityAdsErrorMapper?>(errorMapper)

        override fun onUnityAdsAdLoaded(placementId: String?) {
            LoggerProvider.getLogger()
            // Success needs only the adapter, so it proceeds even if the mapper has been
            // collected.
            if (this.adRef.get() != null) this.adRef.get()!!.refreshState()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String?,
            error: UnityAds.UnityAdsLoadError?,
            message: String?
        ) {
            LoggerProvider.getLogger()
            // error!! throws if the SDK reports a failure with a null error. The mapped load error
            // goes to handleCallback, the same path the banner adapter uses for its load failures.
            if (this.adRef.get() != null && this.errorMapperRef.get() != null) this.adRef.get()!!
                .handleCallback(
                    this.errorMapperRef.get()!!.mapLoadError(error!!.name, message)
                )
        }
    }

    /**
     * Show events map onto base-adapter steps: click to scheduleInit, start to scheduleCleanup,
     * and completion to scheduleLoad(true). The banner listener uses the same mapping for click
     * and shown.
     */
    class ShowListener(
        adAdapter: UnityAdAdapter,
        errorMapper: UnityAdsErrorMapper?
    ) : IUnityAdsShowListener {
        val adRef: WeakReference<UnityAdAdapter?> =
            WeakReference<UnityAdAdapter?>(adAdapter)
        val errorMapperRef: WeakReference<UnityAdsErrorMapper?> =
            WeakReference<UnityAdsErrorMapper?>(errorMapper)

        override fun onUnityAdsShowClick(placementId: String?) {
            LoggerProvider.getLogger()
            if (this.adRef.get() != null) this.adRef.get()!!.scheduleInit()
        }

        override fun onUnityAdsShowComplete(
            placementId: String?,
            state: UnityAds.UnityAdsShowCompletionState?
        ) {
            LoggerProvider.getLogger()

            // The completion state is not read, so every completed show leads to
            // scheduleLoad(true).
            if (this.adRef.get() != null) this.adRef.get()!!.scheduleLoad(true)
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            error: UnityAds.UnityAdsShowError?,
            message: String?
        ) {
            LoggerProvider.getLogger()
            if (this.adRef.get() != null && this.errorMapperRef.get() != null) {
                val ad = this.adRef.get()!!
                val errorEvent = this.errorMapperRef.get()!!.mapShowError(error!!.name, message)
                // Show failures skip handleCallback and are posted to the main thread as an
                // AdEventTask with code 22, the same code the banner adapter uses for its
                // not-ready failure. dispatcher!! throws if it is unset.
                ad.dispatcher!!.executeOnMainThread(
                    AdEventTask(
                        ad,
                        errorEvent,
                        22
                    )
                )
            }
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            LoggerProvider.getLogger()
            if (this.adRef.get() != null) this.adRef.get()!!.scheduleCleanup()
        }
    }
}
