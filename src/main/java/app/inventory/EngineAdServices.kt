package app.inventory

import ads.adapters2.LegislationBridge
import ads3.AdsSettings
import app.AppComponent
import app.ads.overlay.AppServices
import app.fill.CoroutinesTaskExecutor
import kotlinx.coroutines.Dispatchers
import services.installedAppsProvider as appEnvironment

/**
 * The ad services (presentation.AppServices) the registry's Adx, S2S and Mobvista factories build their
 * ads.adapter.BaseAdAdapter family over, from the engine's services: the config source (with the
 * engine's RTB endpoints), the legislation (ProviderProxyFactory's bridge), the analytics listener, a
 * provider registry, the environment (over the graph's app.ads.EnvironmentInfo) and the scheduler (by
 * default one on the engine's scope and the main thread).
 */
internal fun engineAdServices(
    appServices: AppServices,
    scheduler: CoroutinesTaskExecutor = CoroutinesTaskExecutor(appServices.complianceService.scope, Dispatchers.Main),
) = presentation.AppServices(
    SourceInventoryConfigManager(appServices.appContextService, { appEnvironment.getCountryCode() }) { appServices.legislationService.getTags("hBUs") },
    LegislationBridge(appServices.persistenceService),
    ResultHandler { appServices.analyticsService.dispatch(it) },
    AdapterProxyRegistry(),
    EngineInventoryEnvironment({
        AdsSettings().apply { isAdaptiveBannersEnabled = appServices.configuration.bannerConfig().isAdaptiveEnabled }
    }, { AppComponent.instance!!.promoProvider.get() }) { AppComponent.instance!!.let { EngineEnvironmentInfo(it.getEnvironmentInfo(), it.context) } },
    scheduler,
)
