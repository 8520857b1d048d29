/*
 * Adapts a rewarded ad from the Vungle SDK to the app's AdProviderFactory contract. load keeps the
 * caller's callback and starts a coroutine on the compliance service's scope. That coroutine asks
 * VungleProxy for a RewardedAd built from the parsed placements, the child-directed flag and the
 * persistence service, and hands it a ProxyRewardedListener. The listener turns SDK events and
 * error codes into AdCallback2 calls through a weak reference. show plays the stored ad only when
 * the SDK says it can play; otherwise, including before the coroutine has stored an ad, it reports
 * AD_NOT_READY to the callback kept by load.
 */
package vungle.adapter

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import java.lang.ref.WeakReference
import com.vungle.ads.VungleError
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import kotlinx.coroutines.launch

internal class VungleRewardedAdapter(
    placements: Map<String, String>,
    private val childDirected: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {

    private val placementData: VunglePlacementData = VunglePlacementData.fromMap(placements)
    /**
     * Set by load and cleared by destroy; show reports to this field, while SDK events go through
     * the listener's own weak reference.
     */
    private var callback: AdCallback2? = null

    /**
     * Stays null until the load coroutine assigns the proxy's result.
     */
    private var rewardedAd: RewardedAd? = null

    override fun destroy() {
        // Only the callback is dropped, so later show calls send neither onShown nor a failure;
        // the listener still holds its own weak reference.
        callback = null
    }

    override fun show(activity: Activity) {
        rewardedAd?.let {
            // onShown is reported before play is called, so the callback hears of the show ahead
            // of any playback event.
            if (it.canPlayAd()) {
                callback?.onShown()
                rewardedAd?.play()
                return
            }
        }

        // Reached when no ad has been stored yet or the SDK says the stored ad cannot play.
        callback?.onShowFailed(
            AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Vungle failed to show ad. No rewarded ad was ready."
            )
        )
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        // Stored before the coroutine starts, so show can report a failure while loading is still
        // in progress.
        this.callback = callback
        appServices.complianceService.scope.launch {
            rewardedAd =
                    VungleProxy.loadRewardedAd(
                        VungleLoadResult.LoadRequest(
                            placementData,
                            activity,
                            childDirected,
                            appServices.persistenceService
                        ),
                        adListener = ProxyRewardedListener(WeakReference(callback))
                    )
        }
    }

    override fun onPause(activity: Activity) {
        // no-op
    }

    /**
     * Holds the callback weakly, so once it is collected every event is dropped; onAdStart and
     * onAdLeftApplication are ignored.
     */
    internal class ProxyRewardedListener(
        private val callbackRef: WeakReference<AdCallback2>
    ) : RewardedAdListener {
        override fun onAdClicked(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onClicked()
        }

        override fun onAdEnd(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdFailedToLoad(baseAd: com.vungle.ads.BaseAd, adError: VungleError) {
            callbackRef.get()?.let { callback ->
                val errorCode = adError.code
                callback.onLoadFailed(
                    AdError2(
                                errorCode?.let {
                                    when (it) {
                                        10020,
                                        10011 -> ErrorCode.SDK_NETWORK_ERROR
                                        10001 -> ErrorCode.NO_FILL
                                        6 -> ErrorCode.SDK_NOT_INITIALIZED
                                        else -> ErrorCode.OTHER
                                    }
                                } ?: ErrorCode.OTHER,
                        adError.localizedMessage,
                        errorCode?.toString(),
                        null
                    )
                )
            }
        }

        override fun onAdFailedToPlay(baseAd: com.vungle.ads.BaseAd, adError: VungleError) {
            // Play errors are mapped as 304 to AD_EXPIRED, 10010 to AD_NOT_READY and anything else
            // to OTHER, and the SDK's message is kept.
            callbackRef.get()?.onShowFailed(
                AdFailure(
                    when (adError.code) {
                        304 -> AdFailureReason.AD_EXPIRED
                        10010 -> AdFailureReason.AD_NOT_READY
                        else -> AdFailureReason.OTHER
                    },
                    adError.localizedMessage
                )
            )
        }

        override fun onAdImpression(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onImpression()
        }

        override fun onAdLeftApplication(baseAd: com.vungle.ads.BaseAd) = Unit

        override fun onAdLoaded(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onLoaded()
        }

        /**
         * The reward comes from its own SDK event here, separate from onAdEnd, which only reports
         * the close.
         */
        override fun onAdRewarded(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onRewarded()
        }

        override fun onAdStart(baseAd: com.vungle.ads.BaseAd) = Unit
    }
}
