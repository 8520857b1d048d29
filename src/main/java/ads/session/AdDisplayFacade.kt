/*
 * Splits one displayer's calls between two controllers. show binds the activity to the selector
 * controller and asks it to load, unless the MREC frequency cap blocks it. load binds the activity
 * the same way, then passes the activity, params and callback to the fullscreen controller's show.
 * close goes to the fullscreen controller alone.
 */
package ads.session

import android.app.Activity
import ads.loading.rules.AdFrequencyCap
import fullscreen.FullscreenAdController
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import params.AdLoadParams
import selection.AdLoadingHook
import app.ads.overlay.LoadableAdDisplayer
import adtype.AdType

/**
 * Фасад, связывающий загрузку рекламы через контроллер выбора и её показ через контроллер отображения.
 */
class AdDisplayFacade(
    val selectorController: AdLoadingHook,
    val displayController: FullscreenAdController
) : LoadableAdDisplayer {
    override suspend fun show(activity: Activity?, lifecycle: AdUnitsLifecycleListener) {
        selectorController.bindActivity(activity)
        // While the MREC cap is blocking, the selector is released instead of loading, and the
        // call ends with nothing loaded.
        if (AdFrequencyCap.isBlocking(AdType.MREC)) {
            selectorController.release()
            return
        }
        selectorController.loadAd(activity, lifecycle)
    }

    override fun close() {
        displayController.close()
    }

    override fun load(displayContext: AdLoadParams, activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.show(activity, displayContext, o7AdsShowCallback)
    }
}
