/*
 * Builds a RankedAdSelector for AdUnits.TTFTV_BANNER. It is fed the same eight injected providers
 * that the base selector factories use. Unlike the other two banner factories, it needs no display
 * registry, sizing or event payload builder. Instead, it takes the adapter registry, source
 * factory, result store and PropertyChangeSupport.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.display.RankedAdSelector
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import javax.inject.Provider
import components.ComponentRunningController

class TtftvBannerComponentProvider(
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
     * Each call resolves the eight providers in declaration order and returns a new selector, with
     * the ad unit eighth.
     */
    override fun get(): Any = RankedAdSelector(
        adAdapterRegistry.get(), adSelectorRegistry.get(), zendaNexController.get(), taskExecutorService.get(),
        appServices.get(), componentRunningController.get(), propertyChangeSupport.get(),
        AdUnits.TTFTV_BANNER, lifecycleObserver.get()
    )
}
