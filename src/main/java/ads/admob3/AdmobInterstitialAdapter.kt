/*
 * Loads and shows AdMob interstitial ads for a caller's AdCallback2. load launches on
 * complianceService.scope, stores the callback, and builds the request through
 * AdmobProxy.getAdRequest with the IBA configurator and parsed payload. It then hands the request
 * and two callback objects to AdmobProxy.loadInterstitialAd on the main dispatcher. show works
 * only once interstitialAd is set and reports AD_NOT_READY until then. InterstitialCallback2
 * forwards full-screen events to the stored callback through a weak reference to the adapter.
 */
package ads.admob3

import android.app.Activity
import app.ads.DelegateFunction
import app.ads.ThunkFunction
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import ads.model.AdType
import app.callbacks2.DispatchFunction
import app.felis.inventory.PlaylistFunction1
import ads.execution.TypeNameRegistry
import admob.AdmobLoadData
import billing.purchase.ServiceSupplier
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import com.ixtenix.inventory.navidad.adapters.admob.placements.AdmobPlacementData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class AdmobInterstitialAdapter(
    placements: Map<String, String>,
    payload: Map<String, Any>,
    val isHybrid: Boolean,
    val appServices: AppServices
) : AdProviderFactory {

    /**
     * Public and mutable; null means not ready, and show reads it at call time.
     */
    var interstitialAd: InterstitialAd? = null
    var callback: AdCallback2? = null

    /**
     * Parsed on first access, which happens inside load's coroutine; kind 0 selects AdMob
     * placement data, and the unchecked cast fails on access if the factory returns another type.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapterPlacements: AdmobPlacementData by (lazy(PlacementDataFactory(placements, 0)) as Lazy<AdmobPlacementData>)

    @Suppress("UNCHECKED_CAST")
    private val adapterPayload: AdmobPayloadData by (lazy(PayloadDataFactory(payload, 0)) as Lazy<AdmobPayloadData>)

    /**
     * Used by InterstitialCallback2 to turn an AdMob error code and message into the value passed
     * to onShowFailed.
     */
    @Suppress("UNCHECKED_CAST")
    private val errorMapper: AdmobErrorMapper by (lazy(ServiceSupplier.eventSupplier) as Lazy<AdmobErrorMapper>)

    @Suppress("UNCHECKED_CAST")
    private val admobIbaConfigurator: AdmobIbaConfigurator by (lazy(DelegateFunction(this, 4)) as Lazy<AdmobIbaConfigurator>)

    @Suppress("UNCHECKED_CAST")
    val showAd: InterstitialCallback2 by (lazy(
        ThunkFunction(
            this,
            2
        )
    ) as Lazy<InterstitialCallback2>)

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        appServices.complianceService.scope.launch {
            // Stored before the request is built, so a later load replaces the callback that every
            // event goes to.
            this@AdmobInterstitialAdapter.callback = adProviderProxyCallback
            // Only hybrid placements pass the registered type name for INTERSTITIAL; others pass
            // null.
            val applicationRegistration = if (adapterPlacements.hybrid) TypeNameRegistry.typeName(AdType.INTERSTITIAL) else null
            val adRequest = AdmobProxy
                .getAdRequest(
                    activity.applicationContext,
                    isHybrid,
                    admobIbaConfigurator,
                    adapterPayload,
                    applicationRegistration
                )

            val loadData = AdmobLoadData(activity, adapterPlacements.placement, adRequest)
            val dispatchFunction = DispatchFunction(
                this@AdmobInterstitialAdapter,
                4
            )
            val playlistFunction = PlaylistFunction1(
                this@AdmobInterstitialAdapter,
                2
            )
            // Only the load call moves to the main dispatcher; the request is built on the scope's
            // own dispatcher.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                AdmobProxy.loadInterstitialAd(loadData, playlistFunction as (AdError2) -> Unit, dispatchFunction as (InterstitialAd) -> Unit)
            }
        }
    }

    override fun show(activity: Activity) {
        // onShown fires right after show is requested, not on AdMob's display event. The elvis
        // branch runs only when interstitialAd is null, or when callback is null, where it does
        // nothing.
        interstitialAd?.run {
            // Immersive mode is set before show so it applies to the ad once it is shown.
            setImmersiveMode(true)
            show(activity)
            callback?.onShown()
        } ?: callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Admob interstitial not ready to show"))
    }

    override fun onPause(activity: Activity) {
    }

    override fun destroy() {
    }

    /**
     * Holds the adapter weakly, so events after the adapter is collected are dropped. Inside run,
     * this.callback is the adapter's AdCallback2, not this class's WeakReference field.
     */
    class InterstitialCallback2(
        val callback: WeakReference<AdmobInterstitialAdapter>
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            callback.get()?.run { this.callback?.onClicked() }
        }

        override fun onAdDismissedFullScreenContent() {
            callback.get()?.run { this.callback?.onClosed() }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // The AdMob error code and message go through errorMapper before reaching
            // onShowFailed.
            callback.get()?.run { this.callback?.onShowFailed(errorMapper.createError(adError.code, adError.message)) }

        }

        override fun onAdImpression() {
            callback.get()?.run { this.callback?.onImpression() }

        }
    }
}
