/*
 * Builds a BaseAdSelectorController for AdUnits.DEFAULT_INTERSTITIAL. Each get call asks every
 * injected provider once and takes the component running controller from
 * ComponentRunningControllerHolder. It hands all of them by name to the constructor together with
 * the fixed ad unit.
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

/**
 * Same dependency set as the other BaseAdSelectorController factories here; only the ad unit
 * passed in get differs.
 */
class InterstitialAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>,
) : Factory<BaseAdSelectorController> {
    /**
     * Returns a new controller on each call; how each provider is bound decides whether the
     * resolved dependencies are shared.
     */
    override fun get(): BaseAdSelectorController {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Read from the holder's static instance rather than injected, so it cannot be replaced
        // through this constructor.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // InstanceFactory hands back its stored instance, so all controllers built here share one
        // PropertyChangeSupport.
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
            adUnit = AdUnits.DEFAULT_INTERSTITIAL,
            lifecycleObserver = lifecycleObserver,
        )
    }
}
