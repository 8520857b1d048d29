/*
 * Wraps a Chartboost banner behind the Navidad banner interface. show2 starts the Chartboost SDK
 * if it is not yet running. load then checks the SDK and credentials, inflates a container and
 * caches a Banner inside it. show displays the cached banner and returns the container, and
 * destroy detaches it. SDK events reach the Navidad callback through a nested callback that holds
 * the adapter only weakly.
 */
package app.chartboost

import android.app.Activity
import android.support.v4.media.session.g_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.error.AdError2
import ads.model.AdLayout
import ads.model.LegislationData
import ads.util.ShowErrorReporter
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import com.ixtenix.talkingtomtimerush.R
import java.lang.ref.WeakReference
import ads.error.AdErrorInfo

class ChartboostBannerAdapter(
    placementsMap: Map<String, String>
) : BannerAdapter, Debuggable {
    private val placements: ChartboostPlacementData = ChartboostPlacementData.create(placementsMap)
    /**
     * Assigned only at the start of load, so show must not run before load.
     */
    private lateinit var navidadCallback: ExternalBannerCallback
    private lateinit var callback: BannerEventCallback
    /**
     * Null until load inflates it and again after destroy; show returns whatever it holds as the
     * banner view.
     */
    private var bannerContainer: ViewGroup? = null
    private var banner: Banner? = null
    /**
     * Holds the adapter through a WeakReference, so once the adapter is collected, each event is
     * dropped by the ?. chains instead of keeping the adapter alive.
     */
    class BannerEventCallback(private val activityRef: WeakReference<ChartboostBannerAdapter?>) : BannerCallback {
        override fun onAdLoaded(event: CacheEvent, cacheError: CacheError?) {
            // A non-null cacheError means caching failed; it is mapped through
            // ChartboostErrorMapper and onLoaded is skipped.
            if (cacheError != null) {
                activityRef.get()?.navidadCallback?.onError(ChartboostErrorMapper.toNavidadError(cacheError, cacheError.exception?.message))
                return
            }
            activityRef.get()?.navidadCallback?.onLoaded()
        }

        override fun onAdClicked(event: ClickEvent, clickError: ClickError?) {
            activityRef.get()?.navidadCallback?.onShown()
        }

        override fun onAdShown(event: ShowEvent, showError: ShowError?) {
            if (showError != null) {
                activityRef.get()?.navidadCallback?.let {
                    // Only NO_CACHED_AD maps to 1 and every other code to 4, the same mapping as
                    // ChartboostErrorMapper.toShowErrorType.
                    val errorCode = when (showError.code) {
                        ShowError.Code.NO_CACHED_AD -> 1
                        else -> 4
                    }
                    ShowErrorReporter.report(errorCode, showError.exception?.message, it)
                }
            }
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            activityRef.get()?.navidadCallback?.onDestroy()
        }

        override fun onAdRequestedToShow(event: ShowEvent) {
        }
    }

    /**
     * Both size queries return NORMAL, in line with the fixed STANDARD banner size used in load.
     */
    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun show(): View? {
        val bannerView = bannerContainer
        // The == true comparison also sends a null banner (no load yet) to onShowError with code
        // 1.
        if (banner?.isCached() == true) {
            banner?.show()
            navidadCallback.onClicked()
        } else {
            navidadCallback.onShowError(AdErrorInfo(1, "No Chartboost banner is ready or cached."))
        }
        return bannerView
    }

    /**
     * Null-safe: before load it only clears the container reference.
     */
    override fun destroy() {
        banner?.let {
            it.detach()
            bannerContainer?.removeView(it)
        }
        bannerContainer = null
    }

    override suspend fun load(activity: Activity, callbacks: PeldeRo, creativeRenderer: CreativeRenderer) {
        // The cast throws if callbacks is not an ExternalBannerCallback. It runs before the checks
        // so each failure below can be reported.
        navidadCallback = callbacks as ExternalBannerCallback
        // Requires show2 to have started the SDK first; otherwise code 1 is reported and nothing
        // is created.
        if (!Chartboost.isSdkStarted()) {
            navidadCallback.onError(AdError2(1, "Chartboost SDK not initialized."))
            return
        }
        // A null or empty app id or signature fails with code 3 before any view or banner is made.
        if (placements.appId.isNullOrEmpty() || placements.appSignature.isNullOrEmpty()) {
            navidadCallback.onError(AdError2(3, "Invalid chartboost request. Placement not valid."))
            return
        }
        callback = BannerEventCallback(WeakReference(this))
        // Inflated with no parent; the banner is added to it, and this container is the view that
        // show hands back.
        bannerContainer = (activity.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.chartboost_conainer, null) as ViewGroup
        val banner = Banner(
            activity.applicationContext,
            placements.location,
            Banner.BannerSize.STANDARD,
            callback
        )
        // cache() only starts the request; success or failure arrives later in
        // BannerEventCallback.onAdLoaded.
        banner.cache()
        this.banner = banner
        bannerContainer?.addView(banner)
    }

    override fun show2(
        activity: Activity,
        data: LegislationData,
        callback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        val placementData = placements
        // When the SDK is already running, the status callback is answered at once, and the
        // privacy step and SDK start are skipped.
        if (Chartboost.isSdkStarted()) {
            g_2.n(null, 1, null, callback)
            return
        }
        // The privacy callback receives ChartboostConsentHandler before the SDK starts; the start
        // result reaches the status callback through ChartboostStartListener.
        privacyConfigCallback.invoke(ChartboostConsentHandler)
        Chartboost.startWithAppId(activity, placementData.appId, placementData.appSignature, ChartboostStartListener(callback))
    }
}
