package compliance.core

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Retrieves package information compatible with all Android versions.
 * Uses the newer API on Android 13+ and falls back to deprecated API on older versions.
 */
internal fun PackageManager.getPackageInfoCompat(
    packageName: String,
    flags: Int = 0
): PackageInfo {
    // API 33 takes flags as PackageInfoFlags over a long, and the Int is widened unchanged. Both
    // branches throw NameNotFoundException for an uninstalled package.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
}
