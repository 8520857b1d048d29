package app.ads.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixtenix.felis.permissions.PermissionRequestParams

/**
 * Before API 23, permissions are granted at install time, so the fallback reports true there
 * without a runtime check.
 */
internal fun Context.isPermissionGranted(permission: PermissionRequestParams) : Boolean {
    // Some permissions have a fixed answer on older systems or on devices without a camera;
    // everything else goes to the system check
    return when(permission) {
        // A null branch means there is no fixed answer, and the system check below decides.
        PermissionRequestParams.CAMERA -> if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) false else null
        PermissionRequestParams.NOTIFICATIONS -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true else null
        else -> null
    } ?: (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(this, permission.manifestPermission) == PackageManager.PERMISSION_GRANTED)
}
