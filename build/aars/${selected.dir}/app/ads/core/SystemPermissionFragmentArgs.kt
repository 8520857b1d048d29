package app.ads.core

import android.os.Bundle
import androidx.navigation.NavArgs

data class SystemPermissionFragmentArgs(
    val manifestPermission: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SystemPermissionFragmentArgs {
            // The class loader is set before values are read from the bundle.
            bundle.classLoader = SystemPermissionFragmentArgs::class.java.classLoader

            // A missing key and a present null value fail with separate messages.
            if (!bundle.containsKey("manifestPermission")) {
                throw IllegalArgumentException(
                    "Required argument \"manifestPermission\" is missing and does not have an android:defaultValue"
                )
            }

            val manifestPermission = bundle.getString("manifestPermission")
                ?: throw IllegalArgumentException(
                    "Argument \"manifestPermission\" is marked as non-null but was passed a null value."
                )

            return SystemPermissionFragmentArgs(manifestPermission)
        }
    }
}
