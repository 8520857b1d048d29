package app.callbacks4

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the system permission screen.
 *
 * @param manifestPermission the Android manifest permission to request
 */
@Suppress("unused")
data class SystemPermissionFragmentArgs(
    val manifestPermission: String,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemPermissionFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = SystemPermissionFragmentArgs::class.java.classLoader
            val manifestPermission: String
            // Both a missing key and a null value throw IllegalArgumentException, because there is
            // no fallback value.
            if (bundle.containsKey("manifestPermission")) {
                manifestPermission = bundle.getString("manifestPermission")
                    ?: throw IllegalArgumentException("Argument \"manifestPermission\" is marked as non-null but was passed a null value.")
            } else {
                // "manifestPermission" has no default value, so it must always be passed.
                throw IllegalArgumentException("Required argument \"manifestPermission\" is missing and does not have an android:defaultValue")
            }
            return SystemPermissionFragmentArgs(manifestPermission)
        }
    }
}
