/*
 * Builds an ad adapter from seven injected dependencies. Every get call resolves all seven
 * providers in constructor order. Six of the results go into an AdNetworkInitializer, which the
 * performance tracker runs under the label "ProvideNavidad". Whatever that measurement returns is
 * the result, and it may be null, as the Factory type allows.
 */
package app.inventory2

import android.content.Context
import com.ixtenix.inventory.api.o7.NetworkingService
import app.performance.PerformanceTracker
import app.adapter.AdAdapter2
import ads.model.AppInfoProvider
import ads.model.AdStore
import ads.model.AdEventListener
import ads.model.MetadataSource
import providers.Provider
import factories.Factory

class NavidadProviderFactory(
    private val performanceTrackerProvider: Provider<PerformanceTracker>,
    private val contextProvider: Provider<Context>,
    private val networkingServiceProvider: Provider<NetworkingService>,
    private val legislationServiceProvider: Provider<MetadataSource>,
    private val analyticsServiceProvider: Provider<AdEventListener>,
    private val appContextServiceProvider: Provider<AppInfoProvider>,
    private val adProviderServiceProvider: Provider<AdStore>
) : Factory<AdAdapter2?> {
    override fun get(): AdAdapter2? {
        // Each local shadows the field of the same name but holds the resolved instance rather
        // than the provider, so reaching a provider field later in this method would need an
        // explicit this.
        val performanceTrackerProvider = performanceTrackerProvider.get()
        val contextProvider = contextProvider.get()
        val networkingServiceProvider = networkingServiceProvider.get()
        val legislationServiceProvider = legislationServiceProvider.get()
        val analyticsServiceProvider = analyticsServiceProvider.get()
        val appContextServiceProvider = appContextServiceProvider.get()
        val adProviderServiceProvider = adProviderServiceProvider.get()

        // The adapter lookup and its init are timed under "ProvideNavidad"; resolving the
        // dependencies above happens outside the measurement.
        return performanceTrackerProvider.measure(
            "ProvideNavidad",
            AdNetworkInitializer(
                contextProvider,
                networkingServiceProvider,
                legislationServiceProvider,
                analyticsServiceProvider,
                appContextServiceProvider,
                adProviderServiceProvider
            )
        )
    }
}
