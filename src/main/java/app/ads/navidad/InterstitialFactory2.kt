package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import app.ads.overlay.AppServices
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController
import components.ComponentRunningController
import xv.a_2

/**
 * Supplies a BaseAdSelectorController pinned to AdUnits.TTFTV_INTERSTITIAL. The unit ID is passed
 * as a constant, so injection cannot override it.
 */
class InterstitialFactory2(
    @JvmField val adAdapterRegistry: a_2<AdAdapterRegistry>,
    @JvmField val adSelectorRegistry: a_2<AdSourceFactory>,
    @JvmField val zendaNexController: a_2<AdUnitResultStore>,
    @JvmField val taskExecutorService: a_2<TaskExecutor>,
    @JvmField val appServices: a_2<AppServices>,
    @JvmField val componentRunningController: a_2<ComponentRunningController>,
    @JvmField val propertyChangeSupport: a_2<PropertyChangeSupport>,
    @JvmField val lifecycleObserver: a_2<AdUnitEventBus>,

): Factory<BaseAdSelectorController> {
    override fun get(): BaseAdSelectorController {
        // Every call returns a new controller, with each dependency fetched at that moment.
        return BaseAdSelectorController(
            adAdapterRegistry = adAdapterRegistry.get(),
            adSelectorRegistry = adSelectorRegistry.get(),
            zendaNexController = zendaNexController.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            componentRunningController = componentRunningController.get(),
            propertyChangeSupport = propertyChangeSupport.get(),
            controllerAdUnitType = AdUnits.TTFTV_INTERSTITIAL,
            lifecycleObserver = lifecycleObserver.get(),
        )
    }
}
