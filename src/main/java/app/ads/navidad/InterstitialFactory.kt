package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory
import selection.BaseAdSelectorController

/**
 * Builds a BaseAdSelectorController directly, bound to AdUnits.DEFAULT_INTERSTITIAL, rather than a
 * subclass like the banner and news factories.
 */
class InterstitialFactory(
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
     * Every provider is queried on each call. Arguments are positional and must follow the
     * BaseAdSelectorController constructor's order.
     */
    public override fun get(): Any {
        val registry = adAdapterRegistryProvider.get()
        val selectorRegistry = adSelectorRegistryProvider.get()
        val storage = zendaNexControllerProvider.get()
        val executor = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        val running = componentRunningControllerProvider.get()
        val propertyChange = propertyChangeSupportProvider.get()
        val observer = lifecycleObserverProvider.get()
        val zero = ZeroConstantHolderA.ZERO
        return BaseAdSelectorController(
            registry,
            selectorRegistry,
            storage,
            executor,
            appServices,
            running,
            propertyChange,
            AdUnits.DEFAULT_INTERSTITIAL,
            observer,
        )
    }
}
