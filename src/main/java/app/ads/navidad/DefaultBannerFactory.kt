/*
 * Wires the default banner ad unit to a RankedAdSelector, resolving eight injected providers on
 * each get. It repeats AdjustableBannerFactory exactly, except for the ad unit, so a change to the
 * RankedAdSelector constructor must be made in both classes.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import app.ads.display.RankedAdSelector
import app.ads.overlay.AppServices
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory

/**
 * Only providers are stored, never the values they return, so this factory holds no state between
 * calls.
 */
internal class DefaultBannerFactory(
    private val adAdapterRegistryProvider: javax.inject.Provider<AdAdapterRegistry>,
    private val adSelectorRegistryProvider: javax.inject.Provider<AdSourceFactory>,
    private val zendaNexControllerProvider: javax.inject.Provider<AdUnitResultStore>,
    private val taskExecutorServiceProvider: javax.inject.Provider<TaskExecutor>,
    private val appServicesProvider: javax.inject.Provider<AppServices>,
    private val componentRunningControllerProvider: javax.inject.Provider<ComponentRunningController>,
    private val propertyChangeSupportProvider: javax.inject.Provider<PropertyChangeSupport>,
    private val lifecycleObserverProvider: javax.inject.Provider<AdUnitEventBus>,
) : dagger.internal.Factory<Any> {

    /**
     * Every call constructs a fresh selector. The objects inside it are new or shared as each
     * provider decides. Callers must cast the Any result.
     */
    public override fun get(): Any {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        val componentRunningController = componentRunningControllerProvider.get()
        val propertyChangeSupport = propertyChangeSupportProvider.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        val zero = ZeroConstantHolderA.ZERO
        // Arguments are positional. The ad unit goes eighth, between propertyChangeSupport and
        // lifecycleObserver. Moving it would pass values to the wrong constructor parameters, or
        // fail to compile where the types differ.
        return RankedAdSelector(
            adAdapterRegistry,
            adSelectorRegistry,
            zendaNexController,
            taskExecutorService,
            appServices,
            componentRunningController,
            propertyChangeSupport,
            AdUnits.DEFAULT_BANNER,
            lifecycleObserver
        )
    }
}
