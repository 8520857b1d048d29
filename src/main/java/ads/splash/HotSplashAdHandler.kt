/*
 * Decides whether a hot splash ad may be loaded. When the frequency cap blocks HOT_SPLASH, the
 * loading hook is released instead; otherwise the hook loads the ad for the given activity and
 * lifecycle listener. Registering a listener stores nothing here and passes the activity and
 * callback straight to the Showable's show.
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

/**
 * Handler for hot splash ad display logic.
 */
class HotSplashAdHandler : CallbackAdDisplayer {
    private val selectorController: AdLoadingHook
    private val displayController: Showable

    constructor(selectorController: AdLoadingHook, displayController: Showable) {
        this.selectorController = selectorController
        this.displayController = displayController
    }

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        // The cap is checked on every show call, so a block takes effect on the next call.
        if (AdFrequencyCap.isBlocking(AdType.HOT_SPLASH)) {
            selectorController.release()
        } else {
            selectorController.loadAd(activity, listener)
        }
    }

    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        displayController.show(activity, o7AdsShowCallback)
    }
}
