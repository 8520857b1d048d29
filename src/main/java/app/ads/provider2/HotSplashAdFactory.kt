/*
 * Builds a BaseAdSelectorController for AdUnits.HOT_SPLASH. get pulls one value from each injected
 * provider and adds the controller from ComponentRunningControllerHolder. It passes all of them by
 * name to the constructor, and the ad unit is fixed here rather than injected.
 */
package app.ads.provider2

import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import ads.selection.BaseAdSelectorController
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

class HotSplashAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>,
) : Factory<BaseAdSelectorController> {
    /**
     * Builds a new controller on every call; each provider decides whether the dependencies handed
     * to it are fresh or shared.
     */
    override fun get(): BaseAdSelectorController {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Comes from the holder's static instance, not from a constructor parameter, so injection
        // cannot replace it.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // Dagger's InstanceFactory returns the instance it was built with, so every controller
        // from this factory gets the same PropertyChangeSupport.
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        return BaseAdSelectorController(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            adUnit = AdUnits.HOT_SPLASH,
            lifecycleObserver = lifecycleObserver,
        )
    }
}
