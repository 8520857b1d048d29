/*
 * Pairs a selector that loads with a display controller that takes the event listener. show starts
 * the selector's load with the lifecycle listener and returns its result. setListener binds the
 * activity to the selector before handing the activity and listener to the display.
 */
package ads.interstitial

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.ListenableAdDisplayer
import display.AdDisplayController
import selection.AdLoadingHook

/** The rewarded unit (O7AdsNavidad.defaultRewarded): its selector loads, its display shows. */
class InterstitialSelectorDisplayController(
    private val selectorController: AdLoadingHook,
    private val displayController: AdDisplayController,
) : ListenableAdDisplayer {

    override suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener) =
        selectorController.loadAd(activity, lifecycleListener)

    override fun setListener(activity: Activity?, listener: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.setListener(activity, listener)
    }
}
