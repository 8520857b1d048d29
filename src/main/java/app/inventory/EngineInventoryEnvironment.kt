package app.inventory

import ads3.AdsSettings
import advertising.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

/**
 * The ad services' environment (presentation.AppServices' ad service) over the running app: the ads
 * settings (the banner ones the engine's app info gives) and the app graph's installed-apps provider. The running graph builds no
 * advertising.info.EnvironmentInfo (it builds app.ads.EnvironmentInfo), so [adRegistry] has none to
 * give.
 */
class EngineInventoryEnvironment(
    private val adsSettings: () -> AdsSettings,
    private val installedAppsProvider: () -> InstalledAppsProvider,
) : InventoryEnvironment {
    override val settings: AdsSettings get() = adsSettings()
    override val installedApps: InstalledAppsProvider get() = installedAppsProvider()
    override val adRegistry: EnvironmentInfo
        get() = throw UnsupportedOperationException("the running graph builds no advertising.info.EnvironmentInfo")
}
