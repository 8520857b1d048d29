/*
 * Supplies a RankedAdSelector bound to AdUnits.TTFTV_INLINE_BANNER. Its eight providers are
 * resolved only when get() runs, then handed by name to the constructor together with the fixed
 * unit. MrecFactory and InterstitialFactory2 take the same eight inputs but build different
 * selector types for their own units.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import app.ads.display.RankedAdSelector
import app.ads.overlay.AppServices
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import components.ComponentRunningController
import javax.inject.Provider

class InlineBannerFactory(
    @JvmField val adAdapterRegistry: Provider<AdAdapterRegistry>,
    @JvmField val adSelectorRegistry: Provider<AdSourceFactory>,
    @JvmField val zendaNexController: Provider<AdUnitResultStore>,
    @JvmField val taskExecutorService: Provider<TaskExecutor>,
    @JvmField val appServices: Provider<AppServices>,
    @JvmField val componentRunningController: Provider<ComponentRunningController>,
    @JvmField val propertyChangeSupport: Provider<PropertyChangeSupport>,
    @JvmField val lifecycleObserver: Provider<AdUnitEventBus>,

    ): Factory<RankedAdSelector> {
    override fun get(): RankedAdSelector {
        // Builds a new selector per call. The constructor's adSelectorRegistry parameter receives
        // an AdSourceFactory. The java.beans.PropertyChangeSupport comes from injection rather
        // than being created here.
        return  RankedAdSelector(
            adAdapterRegistry = adAdapterRegistry.get(),
            adSelectorRegistry = adSelectorRegistry.get(),
            zendaNexController = zendaNexController.get(),
            taskExecutorService = taskExecutorService.get(),
            appServices = appServices.get(),
            componentRunningController = componentRunningController.get(),
            propertyChangeSupport = propertyChangeSupport.get(),
            adUnit = AdUnits.TTFTV_INLINE_BANNER,
            lifecycleObserver = lifecycleObserver.get(),
        )
    }
}
