/*
 * Builds the selector controller for the default interstitial ad unit. Each get resolves eight
 * injected providers and passes their values, together with AdUnits.DEFAULT_INTERSTITIAL, to
 * BaseAdSelectorController. It uses the same argument layout as the banner and news factories in
 * this package.
 */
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

class InterstitialFactory(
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
     * Returns a new BaseAdSelectorController as Any on every call. Providers are queried top to
     * bottom, and an exception from any of them stops the call before construction.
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
        // Arguments are positional. The ad unit is the eighth of nine, placed before the observer,
        // and this order must follow the BaseAdSelectorController constructor.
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
