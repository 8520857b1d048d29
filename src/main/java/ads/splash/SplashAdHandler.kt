/*
 * Follows the same flow as HotSplashAdHandler but is keyed on AdType.SPLASH. When the frequency
 * cap blocks, the loading hook is released; otherwise the hook loads the ad for the activity and
 * listener.
 */
package ads.splash

import android.app.Activity
import adtype.AdType
import ads.loading.rules.AdFrequencyCap
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.CallbackAdDisplayer
import app.display.Showable
import selection.AdLoadingHook

class SplashAdHandler : CallbackAdDisplayer {
    private val selectorController: AdLoadingHook
    private val displayController: Showable

    constructor(selectorController: AdLoadingHook, displayController: Showable) {
        this.selectorController = selectorController
        this.displayController = displayController
    }

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        if (AdFrequencyCap.isBlocking(AdType.SPLASH)) {
            selectorController.release()
        } else {
            selectorController.loadAd(activity, listener)
        }
    }

    /**
     * Stores no callback; it hands the activity and callback directly to the Showable's show.
     */
    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        displayController.show(activity, o7AdsShowCallback)
    }
}
