package nativedisplay

import ads.execution.TaskExecutor
import ads.inlinedisplay.InlineAdDisplayController
import analytics.EventPayloadBuilder
import android.app.Activity
import android.view.View
import app.adapter.AdUnitsEventListener
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import display.AdCache
import display.DisplayState
import display.FullscreenDisplayController

/**
 * The display of the native unit: the loaded native ad is shown full screen by its adapter (the
 * native renderer), once the engine attaches it; it is ready while an ad is loaded.
 */
class NativeDisplayController(
    adDisplayRegistry: AdCache, adUnitResultProcessor: DisplayState, taskExecutorService: TaskExecutor,
    appServices: AppServices, adEventUtil: EventPayloadBuilder, adUnitId: AdUnits,
) : FullscreenDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices,
    adEventUtil, adUnitId),
    InlineAdDisplayController {

    override val isReady: Boolean get() = adDisplayRegistry.next() != null

    override fun attach(activity: Activity?, listener: AdUnitsEventListener, requiredViews: Map<String, View>) =
        show(activity, listener)

    override fun dismiss() {}
}
