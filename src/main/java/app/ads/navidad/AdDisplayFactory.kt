package app.ads.navidad

import app.ads.overlay.AppServices
import embedded.EmbeddedDisplayController as MrecAdController
import app.factory.MrecAdDisplay
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import analytics.EventPayloadBuilder
import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import lifecycle.AdUnitEventBus
import support.DisplayStateController
import xv.a_2

/**
 * Builds MrecAdController instances for the dream bubble unit. The unit ID is fixed here rather
 * than injected, so every instance targets AdUnits.DEFAULT_DREAM_BUBBLE.
 */
class AdDisplayFactory(
    @JvmField val adDisplayRegistry: a_2<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: a_2<AdUnitResultProcessorImpl>,
    @JvmField val zendaNexController: a_2<AdUnitResultStore>,
    @JvmField val taskExecutorService: a_2<TaskExecutor>,
    @JvmField val adContainerChoreographer: a_2<MrecAdDisplay>,
    @JvmField val appServices: a_2<AppServices>,
    @JvmField val adEventUtil: a_2<EventPayloadBuilder>,
    @JvmField val displayStateController: a_2<DisplayStateController>,
    @JvmField val lifecycleObserver: a_2<AdUnitEventBus>,
): Factory<MrecAdController> {
    override fun get(): MrecAdController {
        // The adContainerChoreographer field feeds the adContainerManager parameter. A new
        // controller is built on every call.
        return MrecAdController(
            adDisplayRegistry= adDisplayRegistry.get(),
            adUnitResultProcessor=adUnitResultProcessor.get(),
            zendaNexController=zendaNexController.get(),
            taskExecutorService=taskExecutorService.get(),
            adContainerManager=adContainerChoreographer.get(),
            appServices=appServices.get(),
            adEventUtil = adEventUtil.get(),
            displayStateController=displayStateController.get(),
            adUnitId = AdUnits.DEFAULT_DREAM_BUBBLE,
            lifecycleObserver=lifecycleObserver.get()
        )
    }
}
