/*
 * Runs a SuperAwesome rewarded video through the static state of SAVideoAd. load installs
 * RewardedListener2 as the static listener, sets static options, stores a placeholder in the
 * static map c keyed by placement id and starts a request unless that id is already present. show
 * plays the ad only once the entry has become an SAAd. RewardedListener2 is the only listener here
 * that forwards the reward event.
 */
package adapter.superawesome

import android.app.Activity
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import g00.h_2
import g00.o_2
import initializer.SuperAwesomeInitializer
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAVideoAd

class SuperAwesomeRewardedAdapter(
    placements: Map<String, String>
) : AdProviderFactory {

    private val placement by lazy {
        PlacementData.fromPlacements(placements)
    }

    private var callback: AdCallback2? = null

    override fun destroy() {
    }

    override fun show(activity: Activity) {
        // A placeholder left by an unfinished load fails this check and is reported as not ready.
        // Unlike the interstitial, show does not remove the entry here.
        if (SAVideoAd.c[placement.id] is SAAd) {
            SAVideoAd.b(placement.id, activity)
            callback?.onShown()
        } else {
            callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Rewarded ad not available"))
        }
    }

    override fun onPause(activity: Activity) {
    }

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        // This reset runs on every load, so the SAVideoAd.g value passed into the request settings
        // below is always false.
        SAVideoAd.g = false
        callback = adProviderProxyCallback
        if (!SuperAwesomeInitializer.initialized) {
            g00.a_2.a(activity.application)
            SuperAwesomeInitializer.initialized = true
        }

        // build a rewarded ad
        SAVideoAd.d = RewardedListener2(adProviderProxyCallback)
        SAVideoAd.f = i00.a_2.e_2.b
        SAVideoAd.e = true
        val placementId = placement.id
        // The setup call is repeated on every load, and any exception is swallowed.
        try {
            g00.a_2.a(activity.application)
        } catch (e: Exception) {
            e.message
        }
        val ads = SAVideoAd.c
        // The placeholder is stored before the request starts, so loading the same id again
        // reports the already-loaded event instead of sending a second request.
        if (!ads.containsKey(placementId)) {
            ads[placementId] = Any()
            val events = mz.b_2(activity)
            val loader = SAVideoAd.a(activity)
            loader.r = a00.a_2(
                false,
                false,
                SAVideoAd.e,
                y.h_2.c(SAVideoAd.i),
                SAVideoAd.g,
                false,
                false,
                bh.b_2.a(SAVideoAd.k),
                SAVideoAd.f.b()
            )
            // The request carries the placement id and an empty map, and its results come back
            // through the static listener set above.
            loader.c(o_2(loader, events, placementId, emptyMap(), null))
        } else {
            SAVideoAd.d?.onEvent(placementId, h_2.adAlreadyLoaded)
        }
    }

    class RewardedListener2(
        private val callback: AdCallback2
    ) : SAInterface {
        /**
         * Ordinal 7 is forwarded as onRewarded only in this listener. Ordinal 3 has no branch and
         * is dropped.
         */
        override fun onEvent(placementId: Int, event: h_2) {
            // events are told apart by their position in the event enum
            when (event.ordinal) {
                0 -> callback.onLoaded()
                1 -> callback.onLoadFailed(AdError2(ErrorCode.NO_FILL, "No fill"))
                2 -> callback.onLoadFailed(AdError2(ErrorCode.NO_FILL, "Superawesome failed to load ad from placement $placementId"))
                4 -> callback.onImpression()
                5 -> callback.onShowFailed(
                    AdFailure(
                        AdFailureReason.OTHER,
                        "Superawesome failed to show ad from placement $placementId"
                    )
                )
                6 -> callback.onClicked()
                7 -> callback.onRewarded()
                8 -> callback.onClosed()
            }
        }
    }

}
