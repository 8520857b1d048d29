package embedded

import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import analytics.EventPayloadBuilder
import android.app.Activity
import android.view.ViewGroup
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import ads.container2.AdPresenter
import display.AdCache
import display.DisplayState
import fullscreen.FullscreenAdController
import lifecycle.AdUnitEventBus
import params.AdLoadParams
import support.DisplayStateController

/**
 * The display of an embedded unit (MREC, dream bubble): puts the unit's next loaded MREC view in
 * the engine's container on the main thread and marks it displayed; close takes it out and
 * destroys it. The unit's ad container ([adContainerManager]) is kept with it. With no loaded ad the listener hears that the show failed.
 */
class EmbeddedDisplayController(
    val adDisplayRegistry: AdCache,
    val adUnitResultProcessor: DisplayState,
    val taskExecutorService: TaskExecutor,
    val appServices: AppServices,
    val adEventUtil: EventPayloadBuilder,
    val adContainerManager: AdPresenter<*>,
    val displayStateController: DisplayStateController,
    val adUnitId: AdUnits,
    val lifecycleObserver: AdUnitEventBus,
    val zendaNexController: AdUnitResultStore? = null,
) : FullscreenAdController {

    private var shown: MrecAdAdapter? = null

    override fun show(activity: Activity?, loadParams: AdLoadParams, listener: AdUnitsEventListener) {
        val result = adDisplayRegistry.next()
        val adapter = result?.adapter as? MrecAdAdapter
        if (adapter == null) {
            taskExecutorService.postToMainThread { listener.onAdFailed(adUnitId, null, result == null) }
            return
        }
        taskExecutorService.executeOnMainThread {
            val view = adapter.createView(null)
            if (view == null) {
                listener.onAdError(adUnitId, adapter.getAdapterName(), "no ad view")
                return@executeOnMainThread
            }
            close()
            (view.parent as? ViewGroup)?.removeView(view)
            loadParams.container.addView(view)
            displayStateController.shownView = view
            shown = adapter
            listener.onAdShown(adUnitId)
        }
        adUnitResultProcessor.onDisplayed(result)
    }

    override fun close() {
        displayStateController.hide()
        shown?.destroy()
        shown = null
    }
}
