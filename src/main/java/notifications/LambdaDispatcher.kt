/*
 * Adapts several unrelated callbacks to one Function1 by switching on an integer type code fixed
 * at construction. Each code casts target and argument to one fixed pair of types and forwards the
 * call: codes 0 to 4 cover a notification sync, a news refresh, Fyber interstitial setup, storing
 * a loaded interstitial and a Mobvista load error, and any other code goes to an ad selector. A
 * target or argument of the wrong type for the code throws ClassCastException.
 */
package notifications

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.ixtenix.engine.notifications.NotificationsBindingImpl
import app.factories.SelsaNixBridge
import ads.error.mapping.FyberInterstitialAd
import ads.error.mapping.FyberState
import ads.error.mapping.applyUserConsent
import ad.adapters.IbaStatus
import ads.DorlebexInterstitialAdapter
import app.mobvista.MobvistaInterstitialAdapter
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import kotlinx.coroutines.launch
import configmodel.ConfigState as ConfigStatus
import selection.BaseAdSelectorController
import lifecycle.AdUnitEvent

class LambdaDispatcher(
    val target: Any,
    val type: Int,
) : Function1<Any?, Any?> {

    /**
     * Every code returns Unit except 2, which returns null.
     */
    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> (target as NotificationsBindingImpl).let { event ->
            (p1 as ConfigStatus).also { status ->
                val scope = event.singleScope
                // launch returns at once, so invoke finishes before the sync runs in the binding's
                // singleScope.
                scope.launch {
                    NotificationsSyncCoroutine(status, event).run()
                }
            }
            Unit
        }

        1 -> (target as SelsaNixBridge).let { mgr ->
            (p1 as String).also {
                // The string is only cast, which checks its type; it is not passed to refreshNews.
                mgr.refreshNews()
            }
            Unit
        }

        2 -> (target as FyberInterstitialAd).let { ad ->
            (p1 as Boolean).also { initialized ->
                if (initialized) {
                    // The events listener goes on the controller, then the request listener and
                    // controller go on the spot, and only after that is the ad requested, so the
                    // adapter already holds its controller and spot when callbacks arrive.
                    val eventListener = ad.FullscreenEventsListener()
                    ad.requestListener = ad.InterstitialRequestListener()
                    val controller = InneractiveFullscreenUnitController()
                    controller.setEventsListener(eventListener)
                    ad.fullscreenController = controller
                    val spotListener = ad.requestListener
                    val spotManager = InneractiveAdSpotManager.get()
                    val spot = spotManager.createSpot()
                    spot.setRequestListener(spotListener)
                    spot.addUnitController(controller)
                    ad.adSpot = spot
                    // The !! throws NullPointerException if the adapter has no listener when the
                    // init result arrives.
                    val appServices = (ad as ad.adapters.BaseAdAdapter).listener!!
                    val placementData = ad.placementData
                    val payloadData = ad.payloadData
                    // Consent follows the audience status chosen when the SDK was initialized.
                    val consentGiven = FyberState.audienceStatus == IbaStatus.IBA_SET_TO_TRUE
                    applyUserConsent(appServices, consentGiven, payloadData.isDataSharingAllowed)
                    val request = InneractiveAdRequest(placementData.slotId)
                    spot.requestAd(request)
                } else {
                    // On a failed init no spot is created, and the error goes through the
                    // adapter's own callback with SDK_NOT_INITIALIZED.
                    ad.handleCallback(
                        AdError2(ErrorCode.SDK_NOT_INITIALIZED, "Fyber SDK initialization failed")
                    )
                }
            }
            null
        }

        // Only stores the loaded ad on the adapter; nothing is shown here.
        3 -> (target as DorlebexInterstitialAdapter).let { adapter ->
            (p1 as InterstitialAd).also { ad ->
                adapter.interstitialAd = ad
            }
            Unit
        }

        // Only the pair's second element is used, and it must be an AdError2: the load error of
        // InterstitialLoadCoroutine, reported like the adapter's own onError.
        4 -> (target as MobvistaInterstitialAdapter).let { adapter ->
            (p1 as Pair<*, *>).also { result ->
                adapter.runWithEvent(result.second as adapter.error.AdError2)
            }
            Unit
        }

        else -> (target as BaseAdSelectorController).let { ctrl ->
            (p1 as AdUnitEvent).also { event ->
                ctrl.onAdObserverAction(event)
            }
            Unit
        }
    }
}
