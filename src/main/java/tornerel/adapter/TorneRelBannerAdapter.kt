/*
 * Wraps the TorneRel banner API behind BannerAdapter. initialize fetches a bid token through
 * TaurusXHBCommons, show2 checks the SDK or starts its initialization, load builds a
 * TorneRelBannerAds from a bid creative, and show returns that ad's view. load must run before
 * show, because show reads the callback and bannerAds fields that load sets. Before load, show
 * returns null without reporting anything. SDK events reach the caller through BannerListener,
 * which holds the callbacks only weakly.
 */
package tornerel.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import android.view.View
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.AdLayout
import ads.model.CreativeApi
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.api.LoadState
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.OnTorneRelBannerListener
import com.tornerel.tax.api.TorneRelAdError
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelBannerAds
import converters.toMobvistaError
import java.lang.ref.WeakReference
import adapter.error.AdError2
import privacy.PrivacyConfigError
import ads.error.AdErrorInfo

/**
 * Banner adapter that loads a bid creative through the TorneRel banner API and hands its view to
 * the caller.
 */
class TorneRelBannerAdapter(placements: Map<*, *>) : BannerAdapter, AdCapabilities {

    /**
     * Parsing waits until placementId or appId is first read, rather than running in the
     * constructor.
     */
    private val placementData: PlacementData by lazy { PlacementData.fromMap(placements) }
    private var callback: ExternalBannerCallback? = null
    private var bannerAds: TorneRelBannerAds? = null

    override fun getCreativeApis(): CreativeApi? = null

    override val isSupported: Boolean
        get() = true

    /**
     * Suspends until TorneRel returns a bid token, then returns it wrapped for the impression
     * extension.
     */
    override suspend fun initialize(context: Context): Any {
        val placementId = placementData.placementId
        return TaurusXHBCommons.getImpressionExtensionData(placementId)
    }

    /**
     * If the SDK is already initialized, this reports Initialized and stops. Otherwise it reports
     * PrivacyConfigError first, then sets the channel and starts init with the placement's appId,
     * and finally passes onSuccess to g_2.n.
     */
    override fun show2(activity: Activity, data: LegislationData, onSuccess: StatusCallback, onError: PrivacyConfigCallback) {
        val appId = placementData.appId
        if (TorneRelAds.isInitialized()) {
            onSuccess(LoadState.Initialized)
        } else {
            onError(PrivacyConfigError)
            TorneRelAds.setChannel("ExampleChannel")
            TorneRelAds.init(activity, appId)
            g_2.n(null, 1, null, onSuccess)
        }
    }

    override suspend fun load(activity: Activity, callbacks: PeldeRo, creative: CreativeRenderer) {
        // The unchecked cast throws if the caller's PeldeRo is not an ExternalBannerCallback. The
        // narrowed type is what lets the failure branch call onError with an AdError2.
        val bannerCallback = callbacks as ExternalBannerCallback
        callback = bannerCallback
        // Only a Renderer2 carries a creative. Any other renderer, or a Renderer2 whose creative
        // is null, takes the branch that reports error code 3.
        val creativeData = (creative as? CreativeRenderer.Renderer2)?.creative

        if (creativeData != null) {
            bannerAds = TorneRelBannerAds(activity).apply {
                // The weak reference means the SDK-held listener does not keep the caller's
                // callbacks alive.
                setListener(BannerListener(WeakReference(callbacks)))
                setAdUnitId(placementData.placementId)
                loadBannerFromBid(creativeData)
            }
        } else {
            bannerCallback.onError(AdError2(3, "No creative is available"))
        }
    }

    override fun show(): View? {
        // The local copy makes the null check and the later calls use the same instance.
        val bannerAds = bannerAds
        // onClicked fires whenever an ad object exists, even if its view is null. In that case the
        // code falls through and also reports onShowError with code 1.
        if (bannerAds != null) {
            callback?.onClicked()
            val adView = bannerAds.getAdView()
            if (adView != null) {
                return adView
            }
        }
        callback?.onShowError(AdErrorInfo(1, "No ad is present"))
        return null
    }

    override fun getSizeMode(activity: Activity) = AdLayout.NORMAL

    override fun getMaxSizeMode(p0: Activity) = AdLayout.NORMAL

    override fun destroy() {
        // Does nothing if load never created an ad.
        bannerAds?.destroy()
    }

    /**
     * Maps TorneRel banner events onto PeldeRo calls, and drops each event silently once the weak
     * reference has been cleared.
     */
    class BannerListener(private val callbackRef: WeakReference<PeldeRo>) : OnTorneRelBannerListener {

        override fun onAdLoaded() {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdClicked() {
            callbackRef.get()?.onShown()
        }

        /**
         * A null SDK error is passed on as null instead of being converted.
         */
        override fun onAdFailedToLoad(error: TorneRelAdError?) {
            callbackRef.get()?.onError(
                if (error != null) error.toMobvistaError() else null
            )
        }

        /**
         * A shown event is forwarded as onPause and then onDestroy, in that order.
         */
        override fun onAdShown() {
            callbackRef.get()?.apply {
                onPause()
                onDestroy()
            }
        }

        override fun onAdClosed() {
            callbackRef.get()?.onClosed()
        }
    }

}
