/*
 * Declares the device queries that AndroidDeviceInfo answers, from memory and API level to
 * WebView, display, battery, screen and feature checks. getDisplayScale alone takes an Activity,
 * and getWebViewPackage and findFeature return null when nothing is found.
 */
package app.ads

import android.app.Activity
import advertising.info.ScreenProperties as ScreenConfig
import advertising.info.WebViewInfo as PackageVersion
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

interface DeviceInfo2 {
    fun getSdkInt(): Int
    fun getApiLevel(): Int
    fun getWebViewPackage(): PackageVersion?
    fun getOsBuild(): String
    fun findFeature(name: String): SystemFeature?
    fun getTimeZoneOffset(): Int
    fun getDisplayScale(activity: Activity): Float
    fun getManufacturer(): String
    fun getModel(): String
    fun getOsVersion(): String
    fun getCpuAbi(): String
    fun getBatteryInfo(): BatteryInfo
    fun getScreenConfig(): ScreenConfig
    fun hasFeature(name: String): Boolean
}
