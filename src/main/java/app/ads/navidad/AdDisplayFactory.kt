/*
 * Supplies, as a Dagger Factory, the embedded display controller (imported here as
 * MrecAdController) for the dream bubble ad unit. Each of the nine injected providers is resolved
 * only inside get(), so every controller is assembled from whatever instances those providers
 * return at that moment.
 */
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
import javax.inject.Provider

class AdDisplayFactory(
    @JvmField val adDisplayRegistry: Provider<AdDisplayRegistry>,
    @JvmField val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    @JvmField val zendaNexController: Provider<AdUnitResultStore>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val adContainerChoreographer: Provider<MrecAdDisplay>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val adEventUtil: Provider<EventPayloadBuilder>,
    @JvmField val displayStateController: Provider<DisplayStateController>,
    @JvmField val lifecycleObserver: Provider<AdUnitEventBus>,
): Factory<MrecAdController> {
    override fun get(): MrecAdController {
        // A fresh controller is constructed on every call. The ad unit is fixed to
        // AdUnits.DEFAULT_DREAM_BUBBLE rather than injected, so serving another unit needs a
        // separate factory. The provider held as adContainerChoreographer feeds the
        // adContainerManager parameter.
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
