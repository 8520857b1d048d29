/*
 * Joins a loading side and a display side into one attachable displayer. show hands the load, with
 * the lifecycle listener, to the selector and returns what it returns. attach first binds the
 * activity to the selector, then attaches the display with the listener and required views.
 * Visibility is the display's readiness, and dismiss reaches only the display.
 */
package ads.inlineselector

import ads.inlinedisplay.InlineAdDisplayController
import android.app.Activity
import android.view.View
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.AttachableAdDisplayer
import selection.AdLoadingHook

/** The native unit (O7AdsNavidad.defaultNative): its selector loads, its display attaches the ad. */
class InlineSelectorDisplayController(
    private val selectorController: AdLoadingHook,
    private val displayController: InlineAdDisplayController,
) : AttachableAdDisplayer {

    override val isVisible: Boolean get() = displayController.isReady

    override suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener) =
        selectorController.loadAd(activity, lifecycleListener)

    override fun attach(activity: Activity?, listener: AdUnitsEventListener, requiredViews: Map<String, View>) {
        // The selector gets the activity before the display attaches, so both work with the same
        // activity.
        selectorController.bindActivity(activity)
        displayController.attach(activity, listener, requiredViews)
    }

    override fun dismiss() = displayController.dismiss()
}
