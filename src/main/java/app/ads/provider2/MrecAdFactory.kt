/*
 * Builds an AdLifecycleObserver bound to AdUnits.TTFTV_MREC. get takes one value from each
 * injected provider plus the controller from ComponentRunningControllerHolder and passes them to
 * the constructor. The ad unit is fixed here, not injected.
 */
package app.ads.provider2

import ads.adapter.AdAdapterProvider
import ads.observer.AdLifecycleObserver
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

class MrecAdFactory(
    val adAdapterRegistryProvider: Provider<AdAdapterProvider>,
    val adSelectorRegistryProvider: Provider<AdSelectorFactory>,
    val zendaNexControllerProvider: Provider<AdUnitStorage>,
    val taskExecutorServiceProvider: Provider<TaskScheduler>,
    val appServicesProvider: Provider<AppServices>,
    val propertyChangeSupportHolder: InstanceFactory<PropertyChangeSupport>,
    val lifecycleObserverProvider: Provider<AdUnitEventSink>
) : Factory<AdLifecycleObserver> {
    /**
     * Returns a new observer on each call; the providers' bindings decide whether its dependencies
     * are shared.
     */
    override fun get(): AdLifecycleObserver {
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        // Taken from the holder's static instance rather than from a constructor parameter.
        val componentRunningController = ComponentRunningControllerHolder.InstanceHolder.instance.get()
        val propertyChangeSupport = propertyChangeSupportHolder.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        // The ad unit is the only positional argument among named ones. Kotlin accepts this only
        // while it sits in its declared parameter position, so reordering the named arguments
        // around it can break the call.
        return AdLifecycleObserver(
            adAdapterRegistry = adAdapterRegistry,
            adSelectorRegistry = adSelectorRegistry,
            zendaNexController = zendaNexController,
            taskExecutorService = taskExecutorService,
            appServices = appServices,
            componentRunningController = componentRunningController,
            propertyChangeSupport = propertyChangeSupport,
            AdUnits.TTFTV_MREC,
            lifecycleObserver = lifecycleObserver
        )
    }
}
