/*
 * Supplies a BaseAdSelectorController for AdUnits.TTFTV_INTERSTITIAL, resolving its eight
 * providers each time get() runs. The inputs mirror those of InlineBannerFactory and MrecFactory.
 * What differs is the built type, and the unit goes through a parameter named controllerAdUnitType
 * instead of adUnit.
 */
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
import javax.inject.Provider

class InterstitialFactory2(
    @JvmField val adAdapterRegistry: Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistry: Provider<AdSourceFactory>,
    @JvmField val zendaNexController: Provider<AdUnitResultStore>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val componentRunningController: Provider<ComponentRunningController>,
    @JvmField val propertyChangeSupport: Provider<PropertyChangeSupport>,
    @JvmField val lifecycleObserver: Provider<AdUnitEventBus>,

): Factory<BaseAdSelectorController> {
    override fun get(): BaseAdSelectorController {
        // Returns a new controller per call. The argument names must match the constructor's, so
        // renaming controllerAdUnitType or any other parameter there needs the same change here.
        // PropertyChangeSupport is taken from injection, not created here.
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
