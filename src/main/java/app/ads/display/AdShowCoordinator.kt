/*
 * Fits a selector controller and a display controller to ActivityAdDisplayer. show runs the
 * selector's loadAd. load binds the activity to the selector before passing params to the display
 * controller. dispose and hide go to the display controller.
 */
package app.ads.display

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.ActivityAdDisplayer
import banner.ads.AdDisplayController
import app.media.util2.AppUtils.dpToPx
import params.AdLoadParams
import selection.AdLoadingHook as AdSelectorController

class AdShowCoordinator(
    private val selectorController: AdSelectorController,
    private val displayController: AdDisplayController
) : ActivityAdDisplayer {

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        selectorController.loadAd(activity, listener)
    }

    override fun getFormat(): Int {
        // Uses maxDisplayCount only when the selector is a RankedAdSelector, and otherwise 50 dp
        // in pixels.
        return (selectorController as? RankedAdSelector)?.maxDisplayCount
            ?: dpToPx(50)
    }

    override fun load(displayContext: AdLoadParams, activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.show(displayContext, activity, o7AdsShowCallback)
    }

    override fun dispose() {
        displayController.prepare()
    }

    override fun hide() {
        displayController.hide()
    }
}
