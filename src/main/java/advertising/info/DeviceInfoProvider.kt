/*
 * Declares the queries for device make, locale, time zone, battery, screen, system features and
 * network that device-info code reads through. Callers depend on this interface rather than on a
 * platform implementation, so implementations can be swapped or faked without changing those
 * callers.
 */
package advertising.info

import android.app.Activity
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

interface DeviceInfoProvider {
    fun getManufacturer(): String
    fun getModel(): String
    fun getOsVersion(): String
    fun getLocale(): String
    fun getTimeZoneOffset(): Int
    fun getCountryCode(): String
    fun getConnectionInfo(): ScreenProperties
    fun hasSystemFeature(feature: String): Boolean
    fun getSystemFeature(feature: String): SystemFeature
    fun getBatteryLevel(): Int
    fun getBatteryStatus(): Int
    fun getBatteryInfo(): BatteryInfo
    fun getNetworkInfo(): WebViewInfo
    fun getScreenBrightness(activity: Activity): Float
    /** The device's total memory in megabytes, as the RTB request sends it (deviceTotalMemory). */
    fun getDeviceCategory(): Int?
}
