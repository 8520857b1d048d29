/*
 * Loads a bidding interstitial through the SDK's interstitial loader, using a creative that the
 * renderer supplies, and shows it on request. load stores the callback and sends a request for the
 * configured instance id. It passes an InterstitialLoadListener that, on success, stores the ad on
 * this adapter and attaches an event listener that holds the callback weakly. Initialization and
 * bid tokens follow the banner path. show works only after a load has succeeded and before
 * destroy.
 */
package ads.supersonic

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import androidx.core.view.m_2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.LegislationData
import adapter.api.PeldeRo
import ads.model.CreativeApi
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import ads6.AdLogger
import presentation.AppServices
import kotlin.jvm.internal.m0_2
import java.lang.ref.WeakReference

class SupersonicInterstitialAd(
    placements: Map<String, String>,
    appServices: AppServices,
) : InterstitialAdapter, CreativeApi {
    /**
     * Parsed once, on first use by load or initialize, and reused after that.
     */
    private val placementDataInternal by lazy { placements.toSupersonicPlacementData() }
    /**
     * Set only when a load succeeds, and cleared by destroy. show reads it to decide between
     * showing and logging an error.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Stored before the request is sent, so show can still report through it when the load has
     * failed.
     */
    private var callback: PeldeRo? = null

    override val adSpec = SupersonicDemandOnlyManager.networkInfo

    override suspend fun load(
        activity: Activity,
        callback: PeldeRo,
        renderer: CreativeRenderer,
    ) {
        this.callback = callback
        // Only a Renderer2 with a non-null creative is loaded. Otherwise code 3 and the message go
        // to g_2.j together with the callback.
        val renderedContent = (renderer as? CreativeRenderer.Renderer2)?.creative
        if (renderedContent != null) {
            InterstitialAdLoader.loadAd(
                InterstitialAdRequest.Builder(
                    placementDataInternal.instanceId, renderedContent,
                ).build(),
                InterstitialLoadListener(callback, this),
            )
        } else {
            g_2.j(3, "no creative loaded", callback)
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
        // The demand-only bidding data goes to m_2.i under "bid_token", and the result is returned
        // as the only entry of the map, under "SupersonicAds".
        val bidData = m_2.i("bid_token", IronSource.getISDemandOnlyBiddingData(context))
        return mapOf("SupersonicAds" to bidData)
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        if (ad != null) {
            // onClicked reports the show before ad.show. The SDK's own shown event arrives
            // separately through InterstitialEventListener.
            callback?.onClicked()
            ad.show(activity)
        } else {
            // With no loaded ad, error code 1 is only logged through AdLogger for the callback. No
            // show-error event is sent, and nothing happens when no load has run.
            callback?.let {
                AdLogger.logError(
                    1,
                    "Ironsource failed to show ad. View was empty.",
                    it,
                )
            }
        }
    }

    /**
     * The SDK ad itself is not destroyed here. Its listener is removed and the reference is
     * dropped, so a later show goes to the error branch.
     */
    override fun destroy() {
        interstitialAd?.setListener(null)
        interstitialAd = null
    }

    /**
     * Keeps the adapter strongly so that a successful load can store the ad on it.
     */
    private class InterstitialLoadListener(
        private val callback: PeldeRo,
        private val adapter: SupersonicInterstitialAd,
    ) : InterstitialAdLoaderListener {
        override fun onInterstitialAdLoadFailed(error: IronSourceError) {
            val adError = m0_2.h(error)
            callback.onError(adError)
        }

        override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
            // The event listener holds the callback only weakly. After the callback has been
            // collected, ad events are dropped.
            val backref = WeakReference<PeldeRo>(callback)

            interstitialAd.setListener(InterstitialEventListener(backref))
            // The ad is stored before onLoaded, so a show started from onLoaded finds it.
            adapter.interstitialAd = interstitialAd

            callback.onLoaded()
        }
    }

    private class InterstitialEventListener(private val callbackRef: WeakReference<PeldeRo>) :
        InterstitialAdListener {
        override fun onInterstitialAdDismissed(interstitialAd: InterstitialAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onInterstitialAdFailedToShow(interstitialAd: InterstitialAd, error: IronSourceError) {
            callbackRef.get()?.onShowError(m0_2.j(error))
        }

        override fun onInterstitialAdShown(interstitialAd: InterstitialAd) {
            callbackRef.get()?.also {
                it.onDestroy()
                it.onPause()
            }
        }

        override fun onInterstitialAdClicked(interstitialAd: InterstitialAd) {
            callbackRef.get()?.onShown()
        }
    }
}
