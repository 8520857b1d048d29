/*
 * Supplies IxbeNiaGridAdSelector instances for Dagger. get resolves each injected provider once
 * and pulls the component running controller from ComponentRunningControllerHolder. It then passes
 * everything by name into the selector's constructor.
 */
package app.ads.provider2

import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningControllerHolder
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import javax.inject.Provider
import lifecycle.AdUnitEventSink
import presentation.AppServices
import java.beans.PropertyChangeSupport
import ads.gamewallgrid.IxbeNiaGridAdSelector

/**
 * Builds a IxbeNiaGridAdSelector bound to AdUnits.DEFAULT_GAME_WALL_GRID, fixed here rather than
 * injected.
 */
class IxbeNiaGridAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>
) : Factory<IxbeNiaGridAdSelector> {
    /**
     * Creates a new selector per call; the providers decide whether the dependencies passed in are
     * new objects or shared ones.
     */
    override fun get(): IxbeNiaGridAdSelector {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Not a constructor parameter: it always comes from the holder's static instance, so
        // bindings cannot substitute it here.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // InstanceFactory returns the one instance it wraps, so every selector made by this
        // factory shares the same PropertyChangeSupport.
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        // Named arguments keep the call correct if the constructor's parameter order changes; the
        // ad unit is the only value not drawn from injection or the holder.
        return IxbeNiaGridAdSelector(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            adUnit = AdUnits.DEFAULT_GAME_WALL_GRID,
            lifecycleObserver = lifecycleObserver
        )
    }
}
