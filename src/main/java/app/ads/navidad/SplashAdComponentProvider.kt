/*
 * Produces a BaseAdSelectorController for AdUnits.DEFAULT_SPLASH from eight injected providers.
 * The adapter registry, source factory, result store, executor, app services, running controller
 * and PropertyChangeSupport are passed through unchanged. The hot splash and native factories use
 * the same class and argument list, so the ad unit constant is the only difference.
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

class SplashAdComponentProvider(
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
     * Each call resolves every provider once and builds a separate controller. The ad unit is the
     * eighth positional argument, ahead of the event bus.
     */
    override fun get(): Any = BaseAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.DEFAULT_SPLASH, lifecycleObserver.get()
    )
}
