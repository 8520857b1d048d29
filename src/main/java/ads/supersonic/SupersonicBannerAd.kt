/*
 * Loads a bidding banner through the SDK's banner loader, using a creative that the renderer
 * supplies, and keeps the loaded view until show hands it out or destroy releases it. load stores
 * the callback and sends a request for the configured instance id. It passes a BannerLoadListener
 * that, on success, stores the view in this adapter and attaches an event listener that holds the
 * callback only weakly. Initialization goes to the shared SupersonicInitializer. show returns a
 * view only after a load has succeeded.
 */
package ads.supersonic

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.m_2
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ironsourceads.AdSize
import com.unity3d.ironsourceads.banner.BannerAdLoader
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.ironsourceads.banner.BannerAdViewListener
import com.ironsource.mediationsdk.logger.IronSourceError
import ads.adapters2.ExternalBannerCallback
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import ads.model.CreativeApi
import adapter.api.CreativeRenderer
import ads.model.AdLayout
import ads.model.LegislationData
import presentation.AppServices
import adapter.error.AdError2
import ads.error.AdErrorInfo
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import kotlin.jvm.internal.m0_2
import java.lang.ref.WeakReference

class SupersonicBannerAd(placements: Map<String, String>, appServices: AppServices) :
    BannerAdapter, CreativeApi {
    /**
     * Parsed once, on first use by load or initialize, and reused for every later request.
     */
    private val placementDataInternal by lazy { placements.toSupersonicPlacementData() }
    /**
     * Set only by BannerLoadListener when a load succeeds. It is null before that and after
     * destroy, and show treats null as nothing to show.
     */
    private var bannerView: BannerAdView? = null
    /**
     * The callback from the most recent load. show reports through it, and before any load both of
     * its branches report nothing.
     */
    private var clientDispatch: ExternalBannerCallback? = null

    override fun getSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    override fun getMaxSizeMode(activity: Activity): AdLayout {
        return AdLayout.NORMAL
    }

    /**
     * Clearing the listener before destroying the view stops further SDK events from reaching the
     * callback. The null reference then makes show take its error branch.
     */
    override fun destroy() {
        bannerView?.setListener(null)
        bannerView?.destroy()
        bannerView = null
    }

    override val adSpec = SupersonicDemandOnlyManager.networkInfo

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        renderer: CreativeRenderer,
    ) {
        // Precondition: callers must pass an ExternalBannerCallback. Any other PeldeRo throws
        // ClassCastException.
        val bannerCallback = callback as ExternalBannerCallback
        clientDispatch = bannerCallback

        // Only a Renderer2 carries a creative. Any other renderer, or a Renderer2 whose creative
        // is null, takes the else branch and fails with code 3.
        val renderedContent = (renderer as? CreativeRenderer.Renderer2)?.creative
        if (renderedContent != null) {
            // The result arrives later through BannerLoadListener, not through this call. The
            // fixed AdSize.banner() matches the NORMAL layout that both size methods report.
            BannerAdLoader.loadAd(
                BannerAdRequest.Builder(
                    activity,
                    /* instanceId   = */ placementDataInternal.instanceId,
                    renderedContent,
                    AdSize.banner(),
                ).build(),
                BannerLoadListener(bannerCallback, this),
            )
        } else {
            bannerCallback.onError(AdError2(3, "no creative loaded"))
        }
    }

    override val isSupported: Boolean = true

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        prepareAd: PrivacyConfigCallback,
    ) {
        SupersonicInitializer.initialize(activity, placementDataInternal, statusCallback, prepareAd)
    }

    override suspend fun getBidTokens(context: Context): Map<String, Any?> {
        // The SDK's demand-only bidding data is passed to m_2.i with the key "bid_token". The
        // result is returned as the only entry of the map, under "SupersonicAds".
        val bidData = m_2.i("bid_token", IronSource.getISDemandOnlyBiddingData(context))
        return mapOf("SupersonicAds" to bidData)
    }

    override fun show(): View? {
        // onClicked reports the show here when the view is handed out, not when the SDK reports
        // the banner as shown.
        return if (bannerView == null) {
            // Reached before any successful load and after destroy. It reports code 1 and gives
            // the caller no view.
            clientDispatch?.onShowError(AdErrorInfo(1, "Ironsource failed to show ad. View was empty."))
            null
        } else {
            clientDispatch?.onClicked()
            bannerView
        }
    }

    /**
     * Holds the callback and this adapter strongly until the SDK is done with the listener, so the
     * loaded view can be stored back on the adapter.
     */
    private class BannerLoadListener(
        private val callback: ExternalBannerCallback,
        private val adapter: SupersonicBannerAd,
    ) : BannerAdLoaderListener {
        override fun onBannerAdLoadFailed(error: IronSourceError) {
            val adError = m0_2.h(error)
            callback.onError(adError)
        }

        override fun onBannerAdLoaded(bannerAdView: BannerAdView) {
            // Only a weak reference reaches the view's event listener, so the view does not keep
            // the callback alive. Once the callback is collected, view events are dropped.
            val backref = WeakReference<PeldeRo>(callback)

            bannerAdView.setListener(BannerEventListener(backref))
            // The view is stored before onLoaded so that a show triggered from onLoaded finds it.
            adapter.bannerView = bannerAdView

            callback.onLoaded()
        }
    }

    private class BannerEventListener(private val callbackRef: WeakReference<PeldeRo>) : BannerAdViewListener {
        override fun onBannerAdClicked(bannerAd: BannerAdView) {
            callbackRef.get()?.onShown()
        }

        override fun onBannerAdShown(bannerAd: BannerAdView) {
            callbackRef.get()?.also {
                it.onDestroy()
                it.onPause()
            }
        }
    }
}
