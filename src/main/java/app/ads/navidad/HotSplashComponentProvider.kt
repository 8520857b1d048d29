/*
 * Produces a BaseAdSelectorController for AdUnits.HOT_SPLASH from eight injected providers. Unlike
 * the banner factories, the result store goes straight into the controller, and a java.beans
 * PropertyChangeSupport is passed along as well. The native and default splash factories use this
 * same class and argument list, with only the ad unit constant changed.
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

class HotSplashComponentProvider(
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
     * Each call resolves all eight providers and yields a new controller. The ad unit is the
     * eighth positional argument, placed just before the event bus.
     */
    override fun get(): Any = BaseAdSelectorController(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.HOT_SPLASH, lifecycleObserver.get()
    )
}
