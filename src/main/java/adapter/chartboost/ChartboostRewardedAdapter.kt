/*
 * Wraps a Chartboost rewarded ad behind AdProviderFactory. load checks the placement, then on the
 * compliance service's coroutine scope initializes the SDK through ChartboostProxy, builds a
 * Rewarded ad with a weak callback and starts caching it. SDK events arrive on
 * WeakRewardedCallback, which maps cache and show errors to the app's codes and forwards load,
 * click, reward, impression and dismiss events to the AdCallback2 that load stored. load must run
 * before show, since show reads the lateinit navidadCallback and a rewarded field that stays null
 * until the launched coroutine finishes.
 */
package adapter.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.ixtenix.inventory.navidad.adapters.chartboost.placements.ChartboostPlacementData
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ads.markers.LoggerProvider
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Objects

class ChartboostRewardedAdapter(
    placementsMap: Map<String, String>,
    private val testMode: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {
    /**
     * ChartboostProxy is used as a single object, so placement checks and SDK initialization go
     * through one shared instance.
     */
    private val sdkWrapper = ChartboostProxy
    private val placementData = ChartboostPlacementData.create(placementsMap)
    /**
     * Assigned only at the end of the coroutine in load; until then show reports AD_NOT_READY.
     */
    private var rewarded: Rewarded? = null

    private lateinit var navidadCallback: AdCallback2
    /**
     * Stored in a field so the SDK's callback lives as long as the adapter, while the callback
     * holds the adapter only weakly.
     */
    private lateinit var callback: WeakRewardedCallback

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        navidadCallback = adProviderProxyCallback
        val consentRegion = appServices.persistenceService.networkMeta

        // An invalid placement fails synchronously and nothing is launched.
        if (!sdkWrapper.isPlacementValid(placementData)) {
            navidadCallback.onLoadFailed(
                AdError2(
                    ErrorCode.SDK_INVALID_REQUEST,
                    "Invalid chartboost request. Placement not valid."
                )
            )
            Objects.requireNonNull(LoggerProvider.getLogger())

            return
        }

        callback = WeakRewardedCallback(WeakReference(this))
        // load returns before the ad exists; the outcome arrives later through onAdLoaded.
        appServices.complianceService.scope.launch {
            sdkWrapper.initSdk(
                AdRequestState.Request(
                    activity.applicationContext,
                    placementData,
                    consentRegion!!,
                    testMode,
                    navidadCallback
                )
            )

            // Created only after initSdk returns, so the SDK is set up before the ad is requested.
            val ad = Rewarded(placementData.location, callback)
            ad.cache()
            rewarded = ad
        }
    }

    override fun show(activity: Activity) {
        // The != true check treats a null ad and an uncached ad alike as not ready.
        if (rewarded?.isCached() != true) {
            navidadCallback.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Chartboost rewarded is not ready or cached."
                )
            )

            return
        }

        // Reported before show() is called, so onShown fires even if the SDK later reports a
        // failure through onAdShown.
        navidadCallback.onShown()

        rewarded?.show()
    }

    override fun onPause(activity: Activity) {}

    override fun destroy() {}

    // Holds the adapter weakly so the SDK callback does not keep it alive.
    private class WeakRewardedCallback(private val adapterRef: WeakReference<ChartboostRewardedAdapter>) : RewardedCallback {
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            // A null error means caching succeeded.
            if (error != null) {
                // If the adapter has been garbage collected, get() returns null and the event is
                // dropped.
                adapterRef.get()?.navidadCallback?.onLoadFailed(
                    AdError2(
                        when (error.code) {
                            // For example, INTERNET_UNAVAILABLE becomes SDK_NETWORK_ERROR, while
                            // any code not listed becomes OTHER; error.code.name keeps the SDK's
                            // original code either way.
                            CacheError.Code.INTERNET_UNAVAILABLE,
                            CacheError.Code.NETWORK_FAILURE -> ErrorCode.SDK_NETWORK_ERROR
                            CacheError.Code.NO_AD_FOUND -> ErrorCode.NO_FILL
                            CacheError.Code.INTERNAL -> ErrorCode.SDK_INTERNAL_ERROR
                            else -> ErrorCode.OTHER
                        },
                        error.exception?.message,
                        error.code.name,
                        null
                    )
                )
                return
            }

            adapterRef.get()?.navidadCallback?.onLoaded()
        }

        override fun onAdRequestedToShow(event: ShowEvent) {}

        /**
         * Only failures are forwarded, because success was already reported by show before the SDK
         * call.
         */
        override fun onAdShown(showShowEvent: ShowEvent, showError: ShowError?) {
            if (showError != null) {
                adapterRef.get()?.navidadCallback?.onShowFailed(
                    AdFailure(
                        when (showError.code) {
                            ShowError.Code.NO_CACHED_AD -> AdFailureReason.AD_NOT_READY
                            else -> AdFailureReason.OTHER
                        },
                        showError.exception?.message
                    )
                )
            }
        }

        /**
         * Forwards the click even when a ClickError is present.
         */
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            adapterRef.get()?.navidadCallback?.onClicked()
        }

        override fun onRewardEarned(event: RewardEvent) {
            adapterRef.get()?.navidadCallback?.onRewarded()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            adapterRef.get()?.navidadCallback?.onImpression()
        }

        override fun onAdDismiss(event: DismissEvent) {
            adapterRef.get()?.navidadCallback?.onClosed()
        }
    }
}
