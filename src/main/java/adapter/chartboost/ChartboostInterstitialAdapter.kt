/*
 * Loads and shows Chartboost interstitials for the mediation layer. load checks the placement's
 * app id and signature and fails at once if either is missing. Otherwise it starts the SDK through
 * ChartboostProxy on the compliance service's coroutine scope, then creates and caches an
 * Interstitial. SDK events reach WeakInterstitialCallback, which holds the adapter only weakly and
 * forwards each event to the proxyCallback that load stored. load must run before show, because
 * proxyCallback is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package adapter.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData.Companion.toChartboostPlacementData
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

internal class ChartboostInterstitialAdapter(
    placementsMap: Map<String, String>,
    private val consent: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {

    private val chartboostProxy = ChartboostProxy
    private var interstitial: Interstitial? = null
    private val placementData: ChartboostPlacementData = placementsMap.toChartboostPlacementData()
    /**
     * The adapter keeps a strong reference to its callback, while the callback reaches the adapter
     * only through a WeakReference, so the SDK holding the callback does not keep the adapter
     * alive.
     */
    private lateinit var adCallback: WeakInterstitialCallback
    private lateinit var proxyCallback: AdCallback2

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        this.proxyCallback = adProviderProxyCallback
        val jurisdiction = appServices.persistenceService.networkMeta

        // The callback is stored before this check, so a failure here still reaches the caller,
        // and no coroutine or SDK start happens.
        if (!chartboostProxy.isPlacementValid(placementData)) {
            proxyCallback.onLoadFailed(AdError2(
                ErrorCode.SDK_INVALID_REQUEST,
                "Invalid chartboost request. Placement not valid."
            ))
            return
        }

        adCallback = WeakInterstitialCallback(WeakReference(this@ChartboostInterstitialAdapter))

        // initSdk suspends until the SDK start call reports back or seven seconds pass. Only after
        // that does the interstitial get created and cached, so interstitial stays null until this
        // coroutine reaches that step.
        appServices.complianceService.scope.launch {
            val adRequestState = AdRequestState.Request(
                context = activity.applicationContext,
                placements = placementData,
                jurisdiction = jurisdiction!!,
                enabled = consent,
                callback = proxyCallback
            )

            chartboostProxy.initSdk(adRequestState)
            interstitial = chartboostProxy.createInterstitial(placementData.location, adCallback)
        }
    }

    override fun show(activity: Activity) {
        // The comparison with true also covers a null interstitial, which happens when load never
        // ran or its coroutine has not finished, and routes that case to AD_NOT_READY. onShown is
        // reported before the SDK show call.
        if (interstitial?.isCached() == true) {
            proxyCallback.onShown()
            interstitial?.show()
        } else {
            proxyCallback.onShowFailed(
                AdFailure(AdFailureReason.AD_NOT_READY, "Chartboost interstitial is not ready or cached.")
            )
        }
    }

    override fun onPause(activity: Activity) = Unit

    override fun destroy() = Unit

    class WeakInterstitialCallback(
        private val adapter: WeakReference<ChartboostInterstitialAdapter>
    ) : InterstitialCallback {
        /**
         * Cache failures are mapped to mediation codes. For example, NO_AD_FOUND becomes NO_FILL,
         * and both network codes become SDK_NETWORK_ERROR. The SDK's raw code name is passed along
         * as text. If the adapter has already been collected, either outcome is dropped silently.
         */
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            if (error != null) {
                val weakAdapter = adapter.get() ?: return
                val cacheError = error.exception?.message
                val errorCode = when (error.code) {
                    CacheError.Code.INTERNAL -> ErrorCode.SDK_INTERNAL_ERROR
                    CacheError.Code.NO_AD_FOUND -> ErrorCode.NO_FILL
                    CacheError.Code.NETWORK_FAILURE,
                    CacheError.Code.INTERNET_UNAVAILABLE -> ErrorCode.SDK_NETWORK_ERROR
                    else -> ErrorCode.OTHER
                }

                weakAdapter.proxyCallback.onLoadFailed(AdError2(
                    errorCode, cacheError, error.code.name, null
                ))
            } else {
                val weakAdapter = adapter.get() ?: return

                weakAdapter.proxyCallback.onLoaded()
            }
        }

        /**
         * Only failures are forwarded from here, because a successful show has already been
         * reported by show() through onShown.
         */
        override fun onAdShown(event: ShowEvent, error: ShowError?) {
            if (error != null) {
                val weakAdapter = adapter.get() ?: return
                val adFailureCode = if (error.code == ShowError.Code.NO_CACHED_AD) AdFailureReason.AD_NOT_READY else AdFailureReason.OTHER

                weakAdapter.proxyCallback.onShowFailed(
                    AdFailure(adFailureCode, error.exception?.message)
                )
            }
        }

        /**
         * Every click is forwarded, whether or not a ClickError is present.
         */
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            val weakAdapter = adapter.get() ?: return

            weakAdapter.proxyCallback.onClicked()
        }

        override fun onAdDismiss(event: DismissEvent) {
            val weakAdapter = adapter.get() ?: return

            weakAdapter.proxyCallback.onClosed()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            val weakAdapter = adapter.get() ?: return

            weakAdapter.proxyCallback.onImpression()
        }

        override fun onAdRequestedToShow(event: ShowEvent) = Unit
    }
}
