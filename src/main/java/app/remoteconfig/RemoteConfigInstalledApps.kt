/*
 * Builds the list of app data sent with a config request, on the given dispatcher. Every package
 * the provider lists gets an entry with its version, then each candidate that the provider reports
 * as installed gets an entry with a null version.
 */
package app.remoteconfig

import android.content.pm.PackageManager
import app.init.LoggerHolder
import com.ixtenix.felis.core.config.dto.InstalledAppData
import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import configmodel.ConfigEntry as AppCandidate
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class RemoteConfigInstalledApps(
    val installedAppsProvider: InstalledAppsProvider,
    val dispatcher: CoroutineDispatcher,
) {
    private val logger: Logger = LoggerHolder.getLogger()

    // All installed apps with their versions, followed by the candidates that are installed
    suspend fun getApps(candidates: List<AppCandidate>): List<InstalledAppData> =
        withContext(dispatcher) {
            val installedApps = mutableListOf<InstalledAppData>()

            val appInstallStatusProvider = installedAppsProvider

            appInstallStatusProvider.getInstalledApps(true)
                .map { it.packageName }
                .also { packageNames ->
                    logger.debug(MarkerFactory.getMarker("RemoteConfig"), packageNames.toString())
                }
                .forEach { packageName ->
                    try {
                        // A package can vanish between listing and this lookup; it is then logged
                        // and skipped, and the loop goes on with the rest.
                        val version = appInstallStatusProvider.getAppVersion(packageName)
                        installedApps += InstalledAppData(packageName, version)
                    } catch (e: PackageManager.NameNotFoundException) {
                        logger.debug(MarkerFactory.getMarker("RemoteConfig"), "Failed to check app version: $packageName not installed.")
                    }
                }

            // Candidates are checked one by one and appended after the versioned entries, so a
            // candidate also found above appears twice, once with a version and once with null.
            candidates
                .forEach { app ->
                    val packageName = app.packageName

                    val installed: Boolean = appInstallStatusProvider.isAppInstalled(packageName)

                    if (installed) {
                        installedApps += InstalledAppData(packageName, null)
                    }
                }

            installedApps
        }
}
