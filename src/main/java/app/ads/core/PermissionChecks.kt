package app.ads.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ixtenix.felis.permissions.PermissionRequestParams
import coreinjection.getInstalledAppsProvider

/**
 * Before API 23, permissions are granted at install time, so the fallback reports true there
 * without a runtime check.
 */
internal fun Context.isPermissionGranted(permission: PermissionRequestParams) : Boolean {
    // Some permissions have a fixed answer on older systems or on devices without a camera;
    // everything else goes to the system check
    return when(permission.ordinal) {
        // A null branch means there is no fixed answer, and the system check below decides.
        0 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true else null
        1 -> if (!getInstalledAppsProvider().deviceInfo.hasSystemFeature("camera")) false else null
        3 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true else null
        else -> null
    } ?: (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            j0.a_2.checkSelfPermission(this, permission.androidPermission) == PackageManager.PERMISSION_GRANTED)
}
