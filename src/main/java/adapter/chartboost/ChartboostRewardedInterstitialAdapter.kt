/*
 * Drives a Chartboost interstitial ad through AdProviderFactory, reporting it as a rewarded ad.
 * load validates the placement, then on the compliance scope initializes the SDK via
 * ChartboostProxy and obtains the ad from createInterstitial with a weakly held callback.
 * WeakInterstitialCallback translates cache and show errors into the app's codes and relays events
 * to the AdCallback2 saved by load. Each dismissal reports a reward followed by a close. show
 * depends on load having run, because it reads the lateinit callback and an interstitial that is
 * null until the coroutine completes.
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
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ChartboostRewardedInterstitialAdapter(
    placementsMap: Map<String, String>,
    private val testMode: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {
    private val sdkWrapper = ChartboostProxy
    private val placementData = ChartboostPlacementData.create(placementsMap)
    /**
     * Null until the coroutine in load finishes; show treats null as not ready.
     */
    private var interstitial: Interstitial? = null

    private lateinit var navidadCallback: AdCallback2
    /**
     * Kept as a field so the callback stays reachable for the adapter's lifetime without the
     * callback itself keeping the adapter alive.
     */
    private lateinit var callback: WeakInterstitialCallback

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        navidadCallback = adProviderProxyCallback
        val consentRegion = appServices.persistenceService.networkMeta

        // Fails at once without launching the coroutine or touching interstitial.
        if (!sdkWrapper.isPlacementValid(placementData)) {
            navidadCallback.onLoadFailed(
                AdError2(
                    ErrorCode.SDK_INVALID_REQUEST,
                    "Invalid chartboost request. Placement not valid."
                )
            )

            return
        }

        callback = WeakInterstitialCallback(WeakReference(this))
        // Everything below runs asynchronously; load returns before the SDK is initialized.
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

            // Requested only after initSdk returns; readiness for show then depends on isCached()
            // rather than on this assignment.
            interstitial = sdkWrapper.createInterstitial(placementData.location, callback)
        }
    }

    override fun show(activity: Activity) {
        // Covers both a missing interstitial and one whose cache has not completed.
        if (interstitial?.isCached() != true) {
            navidadCallback.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Chartboost interstitial is not ready or cached."
                )
            )

            return
        }

        // Sent before the SDK show call, so it is reported even when the SDK then fails and calls
        // onAdShown with an error.
        navidadCallback.onShown()

        interstitial?.show()
    }

    override fun onPause(activity: Activity) {}

    override fun destroy() {}

    // Holds the adapter weakly so the SDK callback does not keep it alive.
    private class WeakInterstitialCallback(private val adapterRef: WeakReference<ChartboostRewardedInterstitialAdapter>) : InterstitialCallback {
        override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
            // A non-null error means the cache attempt failed; null means the ad loaded.
            if (error != null) {
                // get() returns null once the adapter is collected, in which case nothing is
                // reported.
                adapterRef.get()?.navidadCallback?.onLoadFailed(
                    AdError2(
                        when (error.code) {
                            // Both network-related codes map to SDK_NETWORK_ERROR, NO_AD_FOUND to
                            // NO_FILL, INTERNAL to SDK_INTERNAL_ERROR, and every other code to
                            // OTHER, with the SDK code name passed along.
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
         * Successful shows are not forwarded here because show already called onShown.
         */
        override fun onAdShown(showShowEvent: ShowEvent, showError: ShowError?) {
            if (showError != null) {
                adapterRef.get()?.navidadCallback?.onShowFailed(
                    AdFailure(
                        when (showError.code) {
                            // NO_CACHED_AD maps to AD_NOT_READY, the same reason show uses for its
                            // own readiness check.
                            ShowError.Code.NO_CACHED_AD -> AdFailureReason.AD_NOT_READY
                            else -> AdFailureReason.OTHER
                        },
                        showError.exception?.message
                    )
                )
            }
        }

        /**
         * The click is reported whether or not a ClickError accompanies it.
         */
        override fun onAdClicked(event: ClickEvent, error: ClickError?) {
            adapterRef.get()?.navidadCallback?.onClicked()
        }

        override fun onImpressionRecorded(event: ImpressionEvent) {
            adapterRef.get()?.navidadCallback?.onImpression()
        }

        override fun onAdDismiss(event: DismissEvent) {
            // Every dismissal grants the reward, whether or not the ad played through, and the
            // reward is reported before the close.
            adapterRef.get()?.navidadCallback?.onRewarded()
            adapterRef.get()?.navidadCallback?.onClosed()
        }
    }
}
