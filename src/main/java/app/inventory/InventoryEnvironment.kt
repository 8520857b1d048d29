/*
 * Groups the ads settings, installed-apps provider and environment info that inventory code reads.
 */
package app.inventory

import ads3.AdsSettings
import advertising.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider

interface InventoryEnvironment {
    val settings: AdsSettings
    val installedApps: InstalledAppsProvider
    val adRegistry: EnvironmentInfo
}
