/*
 * Adapts a Chartboost banner to the mediation BannerAdapter contract. load checks the placement
 * data and builds a listener that holds only a weak reference back to the adapter. It then
 * inflates a container view and, on the compliance service's coroutine scope, initialises the SDK
 * with a Request state before it creates, caches and attaches the Banner. The listener passes load
 * results, impressions, clicks and show errors to the stored navidadCallback, show returns the
 * container, and destroy releases the views. load must run before show, because navidadCallback is
 * lateinit and show reads it.
 */
package adapter.chartboost

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.provider.AdCallback2
import mediation.BannerAdapter
import ads.size.BannerSize2
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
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
import com.ixtenix.talkingtomtimerush.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * @param placementsMap Placements provided via Navidad
 * @constructor Create ChartboostBannerAdapter
 */
class ChartboostBannerAdapter(
    placementsMap: Map<String, String>,
    private val isEnabled: Boolean,
    private val appServices: AppServices
) :
    BannerAdapter {
    /**
     * Assigned only in load, and only after the placement check passes.
     */
    lateinit var bannerCallback: BannerCallbackListener
    /**
     * Null until the coroutine started by load creates it, and reset to null by destroy.
     */
    var banner: Banner? = null
    lateinit var navidadCallback: AdCallback2
    var container: ViewGroup? = null
    /**
     * The ChartboostProxy object is used here both to check placements and to initialise the SDK.
     */
    private val placementValidator = ChartboostProxy
    /**
     * Parsed once at construction from the placements map.
     */
    private val placementData = ChartboostPlacementData.fromMap(placementsMap)

    override fun getAdaptiveBannerSize(context: Context): BannerSize2 {
        return BannerSize2.MAX_ADAPTIVE
    }

    override fun getBannerSize(context: Context): BannerSize2 {
        return BannerSize2.NORMAL
    }

    override fun onResume(activity: Activity) {
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        this.navidadCallback = adProviderProxyCallback
        // Read before the placement check but force-unwrapped inside the coroutine, so a null
        // networkMeta throws NullPointerException there rather than reporting a load failure.
        val jurisdiction = appServices.persistenceService.networkMeta
        // An invalid placement is reported through the callback, and the method returns before any
        // listener, container or coroutine is created.
        if (!placementValidator.isPlacementValid(placementData)) {
            navidadCallback.onLoadFailed(
                AdError2(
                    ErrorCode.SDK_INVALID_REQUEST,
                    "Invalid chartboost request. Placement not valid."
                )
            )
            return
        }

        // Because the reference is weak, the listener does not keep the adapter reachable; if the
        // adapter is collected, adapter.get() returns null and each callback is silently dropped.
        bannerCallback = BannerCallbackListener(WeakReference(this))
        var inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the container is unattached until the caller places the
        // view returned by show.
        container = inflater.inflate(R.layout.chartboost_conainer, null) as ViewGroup
        appServices.complianceService.getScope().launch {
            // The Request is built and handed to initSdk before the Banner is constructed, so
            // initialisation is requested first within the same coroutine.
            AdRequestState.Request(
                activity.applicationContext,
                placementData,
                jurisdiction!!,
                isEnabled,
                navidadCallback
            ).also { placementValidator.initSdk(it) }
            // destroy may already have nulled the container before this coroutine runs; in that
            // case no banner is created.
            if (container == null) return@launch
            // cache() starts loading, and the outcome arrives later in onAdLoaded; the banner is
            // added to the container straight away, before it has loaded.
            banner = Banner(
                activity.applicationContext,
                placementData.location,
                Banner.BannerSize.STANDARD,
                bannerCallback
            ).also { it.cache(); container?.addView(it) }
        }
    }

    /**
     * Shows only when the banner exists and reports isCached; onShown is signalled right after
     * show() returns, and any later ShowError comes separately through onAdShown. The container is
     * returned even on failure and is null after destroy or a rejected load.
     */
    override fun show(): View? {
        with(banner) {
            if (this != null && this.isCached) {
                banner?.show()
                navidadCallback.onShown()
            } else {
                navidadCallback.onShowFailed(
                    AdFailure(
                        AdFailureReason.AD_NOT_READY,
                        "No Chartboost banner is ready or cached."
                    )
                )
            }
        }
        return container
    }

    override fun destroy() {
        // Detaches the banner and removes it from the container, then drops both references so a
        // still-pending load coroutine stops at its container check.
        banner?.let { it.detach(); container?.removeView(it) }
        banner = null
        container = null
    }

    class BannerCallbackListener(
        private val adapter: WeakReference<ChartboostBannerAdapter>
    ) : BannerCallback {
        override fun onAdRequestedToShow(event: ShowEvent) {
            //Not used
        }

        /**
         * A null error means the ad cached successfully. Otherwise the cache error code is mapped,
         * so INTERNET_UNAVAILABLE or NETWORK_FAILURE becomes SDK_NETWORK_ERROR and any unlisted
         * code becomes OTHER; the exception message, which may be null, and the code name are
         * passed along.
         */
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            if (error == null) {
                adapter.get()?.navidadCallback?.onLoaded()
            } else {
                adapter.get()?.navidadCallback?.onLoadFailed(
                    AdError2(
                        when (error.code) {
                            CacheError.Code.INTERNET_UNAVAILABLE,
                            CacheError.Code.NETWORK_FAILURE -> ErrorCode.SDK_NETWORK_ERROR
                            CacheError.Code.INTERNAL -> ErrorCode.SDK_INTERNAL_ERROR
                            CacheError.Code.NO_AD_FOUND -> ErrorCode.NO_FILL
                            else -> ErrorCode.OTHER
                        },
                        error?.exception?.message,
                        error.code.name,
                        null
                    )
                )
            }
        }

        /**
         * Only failures are forwarded here, because a successful show is already reported by the
         * adapter's show method; AD_NOT_CACHED maps to AD_NOT_READY and every other code to OTHER.
         */
        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            if (error != null) {
                adapter.get()?.navidadCallback?.onShowFailed(
                    AdFailure(
                        when (error?.code) {
                            ShowError.Code.AD_NOT_CACHED -> AdFailureReason.AD_NOT_READY
                            else -> AdFailureReason.OTHER
                        }, error?.exception?.message
                    )
                )
            }
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            adapter.get()?.navidadCallback?.onImpression()
        }

        /**
         * Clicks are forwarded whether or not a ClickError is present.
         */
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            adapter.get()?.navidadCallback?.onClicked()
        }
    }
}
