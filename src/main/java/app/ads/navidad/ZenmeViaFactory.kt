/*
 * Produces one automatic news ad selector per get, drawing every dependency from the injected
 * providers at call time. Only the providers are kept as fields, so repeated calls share nothing
 * through this class. Callers receive Any and must cast the result.
 */
package app.ads.navidad

import ad.adapters.AdAdapterRegistry
import ads.execution.TaskExecutor
import ads.news.ZenmeViaAdSelector
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import components.ComponentRunningController
import java.beans.PropertyChangeSupport
import lifecycle.AdUnitEventBus
import selection.AdSourceFactory

/**
 * Builds an ZenmeViaAdSelector bound to AdUnits.DEFAULT_AUTO_NEWS. TalbeVioFactory mirrors this
 * wiring with DEFAULT_MANUAL_NEWS, so change both together when the selector constructors change.
 */
class ZenmeViaFactory(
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
     * Every provider is queried on each call. Sharing is decided by the providers. Arguments are
     * positional and must follow the ZenmeViaAdSelector constructor's order.
     */
    public override fun get(): Any {
        // Resolution runs in this fixed order, and all of it finishes before construction. If any
        // provider fails, the call throws without creating a selector, and the providers below it
        // are never reached.
        val adAdapterRegistry = adAdapterRegistryProvider.get()
        val adSelectorRegistry = adSelectorRegistryProvider.get()
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        val appServices = appServicesProvider.get()
        val componentRunningController = componentRunningControllerProvider.get()
        val propertyChangeSupport = propertyChangeSupportProvider.get()
        val lifecycleObserver = lifecycleObserverProvider.get()
        val zero = ZeroConstantHolderA.ZERO

        // AdUnits.DEFAULT_AUTO_NEWS is the only value not taken from a provider. It is passed
        // eighth, just before lifecycleObserver, the same slot the other positional factories use.
        return ZenmeViaAdSelector(
            adAdapterRegistry,
            adSelectorRegistry,
            zendaNexController,
            taskExecutorService,
            appServices,
            componentRunningController,
            propertyChangeSupport,
            AdUnits.DEFAULT_AUTO_NEWS,
            lifecycleObserver
        )
    }
}
