package app.util2

import android.content.Context
import android.os.Build

object PrefixedPriceEntries {
    /**
     * The package name of the store that installed packageName; a failure, such as an unknown
     * package, is kept in the result.
     */
    fun forPackage(context: Context, packageName: String): Result<String?> = runCatching {
        // getInstallSourceInfo exists only from API 30, so older devices use
        // getInstallerPackageName.
        if (Build.VERSION.SDK_INT >= 30) {
            context.packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(packageName)
        }
    }
}
