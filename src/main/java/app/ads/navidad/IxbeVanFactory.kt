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
    private val adAdapterRegistryProvider: xv.a_2<AdAdapterRegistry>,
    private val adSelectorRegistryProvider: xv.a_2<AdSourceFactory>,
    private val zendaNexControllerProvider: xv.a_2<AdUnitResultStore>,
    private val taskExecutorServiceProvider: xv.a_2<TaskExecutor>,
    private val appServicesProvider: xv.a_2<AppServices>,
    private val componentRunningControllerProvider: xv.a_2<ComponentRunningController>,
    private val propertyChangeSupportProvider: xv.a_2<PropertyChangeSupport>,
    private val lifecycleObserverProvider: xv.a_2<AdUnitEventBus>,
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
