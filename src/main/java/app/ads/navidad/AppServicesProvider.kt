package app.ads.navidad

import ads.config.InventoryConfigSource
import ads.execution.TaskExecutor
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import app.ads.overlay.AppServices
import dagger.internal.Factory
import xv.a_2

/**
 * Bundles six services into one AppServices object, which the ad controllers take as a single
 * dependency.
 */
class AppServicesProvider(
    val persistenceService: a_2<InventoryConfigSource>,
    val legislationService: a_2<MetadataSource>,
    val analyticsService: a_2<AdEventListener>,
    val appContextService: a_2<AppInfoProvider>,
    val adProviderService: a_2<AdStore>,
    val taskExecutorService: a_2<TaskExecutor>
) : Factory<Any> {
    /**
     * Each call builds a new AppServices. The six parts are fetched in parameter order.
     */
    override fun get(): Any = AppServices(
        persistenceService.get(), legislationService.get(), analyticsService.get(),
        appContextService.get(), adProviderService.get(), taskExecutorService.get()
    )
}
