/*
 * Front end for one ad unit that gates loading on a frequency cap and passes display work to a
 * fullscreen controller. show either releases the selector or starts its load. showIn and hide
 * forward straight to the display controller.
 */
package app.factory

import android.app.Activity
import android.view.ViewGroup
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.ViewAdDisplayer
import ads.loading.rules.AdFrequencyCap
import fullscreen.FullscreenAdController
import adtype.AdType
import params.AdLoadParams
import selection.AdLoadingHook

class IxbeVanAdManager(
    private val selectorController: AdLoadingHook,
    private val displayController: FullscreenAdController
) : ViewAdDisplayer {

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        if (AdFrequencyCap.isBlocking(AdType.DREAM_BUBBLE)) {
            // When capped, the selector is released and the listener gets no callback at all.
            selectorController.release()
            return
        }

        selectorController.loadAd(activity, listener)
    }

    override fun showIn(
        activity: Activity?,
        container: ViewGroup,
        showCallback: AdUnitsEventListener
    ) {
        // The container is wrapped in AdLoadParams for the display controller.
        displayController.show(
            activity,
            AdLoadParams(container),
            showCallback
        )
    }

    override fun hide() {
        displayController.close()
    }
}
