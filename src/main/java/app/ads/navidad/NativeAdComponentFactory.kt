/*
 * Produces a BaseAdSelectorController for AdUnits.DEFAULT_NATIVE from eight injected providers.
 * The result store, executor, app services, running controller and PropertyChangeSupport are all
 * passed through. The hot splash and default splash factories build the same class with an
 * identical argument list, differing only in the ad unit constant.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController
import javax.inject.Provider
import components.ComponentRunningController

class NativeAdComponentFactory(
    val adAdapterRegistry: Provider<AdAdapterRegistry>,
    val adSelectorRegistry: Provider<AdSourceFactory>,
    val zendaNexController: Provider<AdUnitResultStore>,
    val taskExecutorService: Provider<TaskExecutor>,
    val appServices: Provider<AppServices>,
    val componentRunningController: Provider<ComponentRunningController>,
    val propertyChangeSupport: Provider<PropertyChangeSupport>,
    val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {
    /**
     * A fresh controller comes back from every call. The ad unit constant takes the eighth slot,
     * right before the event bus.
     */
    override fun get(): Any = BaseAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.DEFAULT_NATIVE, lifecycleObserver.get()
    )
}
