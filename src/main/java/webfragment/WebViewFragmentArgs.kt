/*
 * Holds the navigation arguments for the web view fragment, rebuilt from a Bundle by fromBundle.
 * url and sourceVendorId are required and non-null. The other three fall back to the same defaults
 * the constructor uses when their key is absent: lockOrientation true, addCloseButtonPadding false
 * and orientationWhenLock sensor portrait.
 */
package webfragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String,
    val lockOrientation: Boolean = true,
    val addCloseButtonPadding: Boolean = false,
    val orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
) : NavArgs {
    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present but holds null fails separately from a missing key, and
                // each case throws IllegalArgumentException with its own message.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __sourceVendorId : String?
            if (bundle.containsKey("sourceVendorId")) {
                __sourceVendorId = bundle.getString("sourceVendorId")
                if (__sourceVendorId == null) {
                    throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
            }
            // containsKey is checked first because getBoolean returns false for a missing key,
            // which would override the true default. For example, an empty bundle for this key
            // yields true, not false.
            val __lockOrientation : Boolean = if (bundle.containsKey("lockOrientation")) {
                bundle.getBoolean("lockOrientation")
            } else {
                true
            }
            val __addCloseButtonPadding : Boolean = if (bundle.containsKey("addCloseButtonPadding")) {
                bundle.getBoolean("addCloseButtonPadding")
            } else {
                false
            }
            val __orientationWhenLock : Int = if (bundle.containsKey("orientationWhenLock")) {
                // getInt would return 0 for a missing key, so the presence check is what keeps the
                // sensor portrait default.
                bundle.getInt("orientationWhenLock")
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            // Arguments are passed by position, so they must stay in the constructor's parameter
            // order.
            return WebViewFragmentArgs(__url, __sourceVendorId, __lockOrientation, __addCloseButtonPadding, __orientationWhenLock)
        }
    }
}
