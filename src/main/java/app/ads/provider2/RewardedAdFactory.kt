/*
 * Builds a RewardedAdSelectorController for AdUnits.DEFAULT_REWARDED. Unlike the other selector
 * factories here, it takes two AdUnitStorage providers. It resolves each provider once per get and
 * passes the results by name with the rest of the dependencies and the controller from
 * ComponentRunningControllerHolder.
 */
package app.ads.provider2

import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningControllerHolder
import app.rewarded.RewardedAdSelectorController
import com.ixtenix.inventory.api.core.AdUnits
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import javax.inject.Provider
import lifecycle.AdUnitEventSink
import presentation.AppServices
import java.beans.PropertyChangeSupport

/**
 * zendaNexControllerProvider and adDisplayStorageControllerProvider have the same type,
 * Provider<AdUnitStorage>. Swapping them at construction therefore compiles without error and
 * exchanges the two storages.
 */
class RewardedAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val adDisplayStorageControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>,
) : Factory<RewardedAdSelectorController> {
    /**
     * Returns a new controller per call; each provider decides whether the resolved dependencies
     * are shared.
     */
    override fun get(): RewardedAdSelectorController {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val adDisplayStorageController = adDisplayStorageControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Comes from the holder's static instance rather than a constructor parameter.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // InstanceFactory returns its stored instance, so all controllers from this factory share
        // one PropertyChangeSupport.
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        return RewardedAdSelectorController(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            adDisplayStorageController = adDisplayStorageController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            adUnit = AdUnits.DEFAULT_REWARDED,
            lifecycleObserver = lifecycleObserver,
        )
    }
}
