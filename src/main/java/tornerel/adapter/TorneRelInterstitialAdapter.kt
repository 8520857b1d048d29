/*
 * Adapts the TorneRel interstitial API to InterstitialAdapter, following the same path as the
 * banner adapter. initialize fetches the bid token, show2 checks the SDK or starts its
 * initialization, load creates a TorneRelInterstitialAds from a Renderer2 creative, and show plays
 * that ad. show reads the callback and ad object stored by load, so calling show before load does
 * nothing. Unlike the banner adapter, load keeps the callbacks as a plain PeldeRo without a cast,
 * and sends the no-creative failure to g_2.j.
 */
package tornerel.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads.model.CreativeApi
import ads.model.LegislationData
import adapter.api.PeldeRo
import adapter.api.AdCapabilities
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import adapter.api.LoadState
import com.ixtenix.inventory.navidad.adapters.tornerel.data.PlacementData
import com.tornerel.tax.api.OnTorneRelInterstitialListener
import com.tornerel.tax.api.TorneRelAdError
import com.tornerel.tax.api.TorneRelAds
import com.tornerel.tax.api.TorneRelInterstitialAds
import converters.toAlternateError
import converters.toMobvistaError
import java.lang.ref.WeakReference
import ads6.AdLogger
import privacy.PrivacyConfigError

class TorneRelInterstitialAdapter(placements: Map<*, *>) : InterstitialAdapter, AdCapabilities {

    /**
     * Parsing waits until placementId or appId is first read.
     */
    private val placementData: PlacementData by lazy { PlacementData.fromMap(placements) }
    private var callback: PeldeRo? = null
    private var interstitialAds: TorneRelInterstitialAds? = null

    override fun getCreativeApis(): CreativeApi? = null

    override val isSupported: Boolean
        get() = true

    override suspend fun initialize(context: Context): Any {
        val placementId = placementData.placementId
        return TaurusXHBCommons.getImpressionExtensionData(placementId)
    }

    /**
     * If the SDK is already initialized, this reports Initialized right away. Otherwise it reports
     * PrivacyConfigError, sets the channel, starts init with appId, and passes onSuccess to g_2.n.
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
        callback = callbacks
        // A non-Renderer2 renderer or a null creative leads to the failure branch.
        val creativeData = (creative as? CreativeRenderer.Renderer2)?.creative

        if (creativeData != null) {
            interstitialAds = TorneRelInterstitialAds(activity).apply {
                setListener(InterstitialListener(WeakReference(callbacks)))
                setAdUnitId(placementData.placementId)
                loadInterstitialFromBid(creativeData)
            }
        } else {
            // Code 3 and the message go to g_2.j together with the callbacks, instead of a direct
            // onError call.
            g_2.j(3, "No creative is available", callbacks)
        }
    }

    override fun show(activity: Activity) {
        val interstitialAds = interstitialAds
        // onClicked is reported before the SDK show call.
        if (interstitialAds != null) {
            callback?.onClicked()
            interstitialAds.show()
        } else {
            // With no ad loaded, the error is logged with code 1 against the callback. Nothing is
            // logged when the callback is also null.
            callback?.let { AdLogger.logError(1, "No ad is present", it) }
        }
    }

    override fun destroy() {
        interstitialAds?.destroy()
    }

    /**
     * Forwards SDK events to the weakly held callbacks, and ignores them once the reference is
     * cleared.
     */
    class InterstitialListener(private val callbackRef: WeakReference<PeldeRo>) : OnTorneRelInterstitialListener {

        override fun onAdLoaded() {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdClicked() {
            callbackRef.get()?.onShown()
        }

        override fun onAdFailedToLoad(error: TorneRelAdError?) {
            callbackRef.get()?.onError(
                if (error != null) error.toMobvistaError() else null
            )
        }

        /**
         * Show failures are converted with toAlternateError, while load failures use
         * toMobvistaError. A null error is passed on as null.
         */
        override fun onAdShowFailed(error: TorneRelAdError?) {
            callbackRef.get()?.onShowError(
                if (error != null) error.toAlternateError() else null
            )
        }

        /**
         * A shown event becomes onPause followed by onDestroy.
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
