/*
 * Supplies TalbeVioAdSelectorController instances for Dagger. get resolves each of the seven
 * injected providers once and takes the component running controller from
 * ComponentRunningControllerHolder. It passes them all by name into the constructor.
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
import news.ads.TalbeVioAdSelectorController
import presentation.AppServices
import java.beans.PropertyChangeSupport

/**
 * Builds a TalbeVioAdSelectorController bound to AdUnits.DEFAULT_MANUAL_NEWS, which is fixed
 * here rather than injected.
 */
class TalbeVioAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>
) : Factory<TalbeVioAdSelectorController> {
    /**
     * Builds a new controller on each call; any sharing of the resolved dependencies comes from
     * how each provider is bound.
     */
    override fun get(): TalbeVioAdSelectorController {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Comes from the holder's static instance rather than this class's constructor, so it
        // cannot be injected here.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // Dagger's InstanceFactory returns the one instance it was given, so every controller from
        // this factory shares the same PropertyChangeSupport.
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        // Named arguments keep the call stable if the constructor's parameter order changes.
        return TalbeVioAdSelectorController(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            adUnit = AdUnits.DEFAULT_MANUAL_NEWS,
            lifecycleObserver = lifecycleObserver
        )
    }
}
