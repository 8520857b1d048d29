package webview

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * url and sourceVendorId are required. Other fields take these defaults when their key is absent
 * from the bundle.
 */
data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String,
    val lockOrientation: Boolean = true,
    val addCloseButtonPadding: Boolean = false,
    val orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    val handleDisplayObstructions: Boolean = true
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before any reads so the bundle can unparcel its values.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            return WebViewFragmentArgs(
                if (bundle.containsKey("url")) {
                    bundle.getString("url")
                        ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
                },
                if (bundle.containsKey("sourceVendorId")) bundle.getString("sourceVendorId")
                    ?: throw IllegalArgumentException(
                        "Argument \"sourceVendorId\" is marked as non-null but was passed a null value."
                    )
                else throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue"),
                lockOrientation = if (bundle.containsKey("lockOrientation")) bundle.getBoolean("lockOrientation") else true,
                addCloseButtonPadding = if (bundle.containsKey("addCloseButtonPadding")) bundle.getBoolean(
                    "addCloseButtonPadding"
                ) else false,
                orientationWhenLock = if (bundle.containsKey("orientationWhenLock")) bundle.getInt("orientationWhenLock") else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                handleDisplayObstructions = if (bundle.containsKey("handleDisplayObstructions")) bundle.getBoolean(
                    "handleDisplayObstructions"
                ) else true
            )
        }
    }
}
