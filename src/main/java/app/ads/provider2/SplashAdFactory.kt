/*
 * Produces a BaseAdSelectorController tied to AdUnits.DEFAULT_SPLASH. On each get it reads every
 * injected provider once and fetches the component running controller from
 * ComponentRunningControllerHolder. It supplies all of them by name to the constructor with the
 * hard-coded ad unit.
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

class SplashAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>,
) : Factory<BaseAdSelectorController> {
    /**
     * Every call yields a new controller; the providers' bindings decide whether its dependencies
     * are new or reused.
     */
    override fun get(): BaseAdSelectorController {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Pulled from the holder's static instance, not injected through this class, so bindings
        // cannot override it.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        // InstanceFactory always returns the instance it wraps, so controllers built here share a
        // PropertyChangeSupport.
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        // Only the ad unit argument separates this from the hot-splash factory, which builds the
        // same controller type for AdUnits.HOT_SPLASH.
        return BaseAdSelectorController(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            adUnit = AdUnits.DEFAULT_SPLASH,
            lifecycleObserver = lifecycleObserver,
        )
    }
}
