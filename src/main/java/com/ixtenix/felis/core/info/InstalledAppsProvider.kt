package com.ixtenix.felis.core.info

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import advertising.info.WebViewInfo as PackageVersion

interface InstalledAppsProvider {
    /**
     * By default, system apps are excluded and only enabled apps are listed.
     */
    suspend fun getInstalledApps(
        includeSystemApps: Boolean = false,
        onlyEnabledApps: Boolean = true,
    ): List<ApplicationInfo>

    /**
     * Throws when the package is not installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getPackageInfo(packageName: String): ApplicationInfo

    suspend fun getPackageVersion(packageName: String): PackageVersion?

    suspend fun isAppInstalled(packageName: String): Boolean

    /** The store build the app declares, else the version its legacy build activity names; null when neither is there. */
    suspend fun getAppVersion(packageName: String): String?
}
