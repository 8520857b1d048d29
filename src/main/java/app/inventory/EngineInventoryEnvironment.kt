package app.inventory

import ads3.AdsSettings
import advertising.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

/**
 * The ad services' environment (presentation.AppServices' ad service) over the running app: the ads
 * settings (the banner ones the engine's app info gives), the app graph's installed-apps provider and
 * its environment (app.ads.EnvironmentInfo, as advertising.info.EnvironmentInfo: EngineEnvironmentInfo).
 */
class EngineInventoryEnvironment(
    private val adsSettings: () -> AdsSettings,
    private val installedAppsProvider: () -> InstalledAppsProvider,
    private val environmentInfo: () -> EnvironmentInfo,
) : InventoryEnvironment {
    override val settings: AdsSettings get() = adsSettings()
    override val installedApps: InstalledAppsProvider get() = installedAppsProvider()
    override val adRegistry: EnvironmentInfo get() = environmentInfo()
}
