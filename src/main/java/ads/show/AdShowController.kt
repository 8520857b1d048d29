/*
 * Routes fullscreen show requests through the selection hook, checking the frequency cap for
 * interstitials. Both entry points bind the activity to the hook first; show then releases the
 * hook when AdFrequencyCap reports interstitials available and asks it to load otherwise.
 */
package ads.show

import android.app.Activity
import ads.loading.rules.AdFrequencyCap
import display.AdDisplayController
import app.ads.overlay.FullscreenAdDisplayer
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import adtype.AdType
import selection.AdLoadingHook

class AdShowController(
    private val selectorController: AdLoadingHook,
    private val displayController: AdDisplayController
) : FullscreenAdDisplayer {

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        selectorController.bindActivity(activity)
        if (AdFrequencyCap.isAdTypeAvailable(AdType.INTERSTITIAL)) {
            selectorController.release()
        } else {
            selectorController.loadAd(activity, listener)
        }
    }

    /**
     * Only the callback goes to the display controller; the activity goes to both.
     */
    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.setListener(activity, o7AdsShowCallback)
    }
}
