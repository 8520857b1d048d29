/*
 * Bundles six injected services into a new AppServices on every get call, resolving the providers
 * left to right.
 */
package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.execution.TaskExecutor
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import app.ads.overlay.AppServices
import dagger.internal.Factory
import javax.inject.Provider

class AppServicesProvider(
    val persistenceService: Provider<InventoryConfigSource>,
    val legislationService: Provider<MetadataSource>,
    val analyticsService: Provider<AdEventListener>,
    val appContextService: Provider<AppInfoProvider>,
    val adProviderService: Provider<AdStore>,
    val taskExecutorService: Provider<TaskExecutor>
) : Factory<Any> {
    /**
     * Every Provider is resolved on each call, so an exception from any one of them aborts
     * construction of the AppServices.
     */
    override fun get(): Any = AppServices(
        persistenceService.get(), legislationService.get(), analyticsService.get(),
        appContextService.get(), adProviderService.get(), taskExecutorService.get()
    )
}
