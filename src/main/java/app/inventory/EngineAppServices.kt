package app.inventory

import ads.adapters2.LegislationBridge
import ads3.AdsSettings
import app.AppComponent
import app.ads.overlay.AppServices
import app.fill.TaskScheduler
import services.installedAppsProvider as appEnvironment

/**
 * The ad services of the ads.adapter family (presentation.AppServices), built from the engine's
 * services for the registry's factories of that family (Adx, Mobvista): the config source, the
 * legislation (ProviderProxyFactory's bridge), the analytics listener, a provider registry, the
 * environment and the factory's scheduler.
 */
internal fun engineAppServices(appServices: AppServices, scheduler: TaskScheduler) = presentation.AppServices(
    SourceInventoryConfigManager(appServices.appContextService) { appEnvironment.getCountryCode() },
    LegislationBridge(appServices.persistenceService),
    ResultHandler { appServices.analyticsService.dispatch(it) },
    AdapterProxyRegistry(),
    EngineInventoryEnvironment({
        AdsSettings().apply { isAdaptiveBannersEnabled = appServices.configuration.bannerConfig().isAdaptiveEnabled }
    }) { AppComponent.instance!!.promoProvider.get() },
    scheduler,
)
