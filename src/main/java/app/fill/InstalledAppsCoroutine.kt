/*
 * Blocks the calling thread on the installed-apps query, returning only package names.
 */
package app.fill

import com.ixtenix.felis.core.info.InstalledAppsProvider
import kotlinx.coroutines.runBlocking

internal fun InstalledAppsProvider.getInstalledAppsBlocking(): List<String> = runBlocking {
    getInstalledApps().map { it.packageName }
}
