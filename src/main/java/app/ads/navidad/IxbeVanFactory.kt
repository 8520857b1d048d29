package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import app.factory.IxbeVanAdSelectorController
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory

/**
 * Builds a IxbeVanAdSelectorController bound to AdUnits.DEFAULT_DREAM_BUBBLE. Named arguments
 * bind each dependency by parameter name, so their order here can change freely.
 */
internal class IxbeVanFactory(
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
     * The return type is inferred as IxbeVanAdSelectorController. Providers are queried in the
     * written argument order on every call.
     */
    override fun get() = IxbeVanAdSelectorController(
        adAdapterRegistry = adAdapterRegistryProvider.get(),
        adSelectorRegistry = adSelectorRegistryProvider.get(),
        zendaNexController = zendaNexControllerProvider.get(),
        taskExecutorService = taskExecutorServiceProvider.get(),
        appServices = appServicesProvider.get(),
        componentRunningController = componentRunningControllerProvider.get(),
        propertyChangeSupport = propertyChangeSupportProvider.get(),
        adUnit = AdUnits.DEFAULT_DREAM_BUBBLE,
        lifecycleObserver = lifecycleObserverProvider.get()
    )
}
