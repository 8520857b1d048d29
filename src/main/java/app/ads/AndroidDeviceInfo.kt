/*
 * Gathers device facts from the Android platform: memory, API level, WebView package, build
 * strings, time zone, display scaling, battery, screen layout and hardware features. Most values
 * come straight from Build or from system services reached through the lazily resolved Context.
 * Total memory alone is computed once and then cached by sdkIntLazy. The injected SystemFeature
 * list answers lookups by id, and hasFeature consults it only for vibration while asking
 * PackageManager for the other names. Calls need no particular order, and getDisplayScale alone
 * needs an Activity.
 */
package app.ads

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import advertising.info.ScreenProperties as ScreenConfig
import advertising.info.WebViewInfo as PackageVersion
import androidx.webkit.WebViewCompat
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import app.util4.DisplayUtil
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

class AndroidDeviceInfo(
    internal val contextProvider: dagger.Lazy<Context>,
    private val systemFeatures: List<SystemFeature>
) : DeviceInfo2 {

    /**
     * Total physical memory in MiB, made by dividing bytes by 1024 twice with integer division, so
     * 4,000,000,000 bytes gives 3814; it is computed on first read, kept for the object's lifetime
     * and returned by getSdkInt.
     */
    private val sdkIntLazy = lazy {
        val activityManager = contextProvider.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        (memoryInfo.totalMem / 1024 / 1024).toInt()
    }

    override fun getSdkInt(): Int {
        return (sdkIntLazy.value as Number).toInt()
    }

    override fun getApiLevel(): Int {
        return Build.VERSION.SDK_INT
    }

    override fun getWebViewPackage(): PackageVersion? {
        val context = contextProvider.get()
        var info: PackageInfo? = WebViewCompat.getCurrentWebViewPackage(context)
        if (info == null) {
            // Fall back to the framework's hidden WebView APIs, looked up by reflection
            val webViewPackageName: String? = try {
                // API 23 and lower expose the name on WebViewFactory, newer levels on
                // WebViewUpdateService; both methods are static, hence invoke(null).
                if (Build.VERSION.SDK_INT <= 23) {
                    Class.forName("android.webkit.WebViewFactory")
                        .getMethod("getWebViewPackageName").invoke(null) as String?
                } else {
                    Class.forName("android.webkit.WebViewUpdateService")
                        .getMethod("getCurrentWebViewPackageName").invoke(null) as String?
                }
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            } catch (e: NoSuchMethodException) {
                null
            }
            // Each caught reflection failure leaves the name null, and an unknown package name
            // also yields null, so the method then returns null rather than throwing.
            info = if (webViewPackageName != null) {
                try {
                    context.getPackageManager().getPackageInfo(webViewPackageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            } else {
                null
            }
        }
        // A package without a version name counts as none.
        val versionName = info?.versionName ?: return null
        return PackageVersion(info.packageName, versionName)
    }

    override fun getOsBuild(): String {
        // Produces text such as "Android OS 14 / API-34 (X/Y)", with the build ID and the
        // incremental build value inside the parentheses.
        return "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} (${Build.ID}/${Build.VERSION.INCREMENTAL})"
    }

    override fun findFeature(name: String): SystemFeature? {
        // Returns the first SystemFeature whose id equals name; with duplicate ids the earlier
        // list entry wins, and no match gives null.
        return systemFeatures.find { it.id == name }
    }

    override fun getTimeZoneOffset(): Int {
        // The offset is in milliseconds at the current instant, so daylight saving is included: a
        // zone at UTC+2 in summer returns 7200000.
        return TimeZone.getDefault().getOffset(Date().getTime())
    }

    override fun getDisplayScale(activity: Activity): Float {
        // Display.getMode and its physical sizes need API 23, so older devices report no scaling.
        if (Build.VERSION.SDK_INT < 23) {
            return 1.0f
        }
        val display = DisplayUtil.getDisplay(activity)
        val displayMode = display.getMode()
        val physicalWidth = displayMode.getPhysicalWidth()
        val physicalHeight = displayMode.getPhysicalHeight()
        val deviceLongEdge = Math.max(physicalWidth, physicalHeight)

        val size = Point()
        display.getRealSize(size)
        val appLongEdgeUnderScale = Math.max(size.x, size.y)

        var displayScale = 1.0f
        // Ratio of the panel's native long edge to the long edge the app is drawn at: native 3040
        // over a real size of 2280 gives 1.333. When the app edge is equal or larger, the scale
        // stays 1.0.
        if (deviceLongEdge > appLongEdgeUnderScale) {
            displayScale = deviceLongEdge.toFloat() / appLongEdgeUnderScale.toFloat()
        }
        return displayScale
    }

    override fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    override fun getModel(): String {
        return Build.MODEL
    }

    override fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun getCpuAbi(): String {
        // The first entry of SUPPORTED_ABIS is the ABI the device prefers most.
        return Build.SUPPORTED_ABIS[0]
    }

    override fun getBatteryInfo(): BatteryInfo {
        // A null receiver returns the sticky battery broadcast without registering anything, so
        // nothing needs unregistering; a null result means no such broadcast is held.
        val batteryStatus = contextProvider.get().registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        var level = 0.0f
        var isCharging = false

        if (batteryStatus != null) {
            val currentLevel = batteryStatus.getIntExtra("level", -1)
            val scale = batteryStatus.getIntExtra("scale", -1)
            val status = batteryStatus.getIntExtra("status", -1)

            // Level over scale as a percentage, so 37 of 50 gives 74. A missing extra leaves level
            // at 0, and the result then reads 0% instead of failing.
            if (currentLevel != -1 && scale != -1) {
                level = (currentLevel.toFloat() / scale.toFloat()) * 100.0f
            }
            // 2 = charging, 5 = full
            isCharging = status == 2 || status == 5
        }

        return BatteryInfo(level.roundToInt(), isCharging)
    }

    override fun getScreenConfig(): ScreenConfig {
        val context = contextProvider.get()
        val displayMetrics = context.getResources().getDisplayMetrics()
        val config = context.getResources().getConfiguration()
        // Masking with 15 keeps only the screen size category bits of screenLayout.
        val screenSizeCategory = config.screenLayout and 15
        val orientation = config.orientation

        // Orientation 1 is portrait and keeps width then height. Any other value swaps them, so a
        // landscape screen is passed in portrait order.
        return if (orientation == 1) {
            ScreenConfig(displayMetrics.widthPixels, displayMetrics.heightPixels, screenSizeCategory, displayMetrics.densityDpi)
        } else {
            ScreenConfig(displayMetrics.heightPixels, displayMetrics.widthPixels, screenSizeCategory, displayMetrics.densityDpi)
        }
    }

    override fun hasFeature(name: String): Boolean {
        // Only six names are recognised, and any other name returns false.
        when (name) {
            "camera" -> {
                // Camera counts only from API 23 up, and then a camera facing either way satisfies
                // it.
                return Build.VERSION.SDK_INT >= 23 &&
                        contextProvider.get().getPackageManager().hasSystemFeature("android.hardware.camera.any")
            }
            "gyroscope" -> {
                return contextProvider.get().getPackageManager().hasSystemFeature("android.hardware.sensor.gyroscope")
            }
            "vibrate" -> {
                return findFeature("vibrate")?.isSupported ?: false
            }
            "accelerometer" -> {
                return contextProvider.get().getPackageManager().hasSystemFeature("android.hardware.sensor.accelerometer")
            }
            "microphone" -> {
                return contextProvider.get().getPackageManager().hasSystemFeature("android.hardware.microphone")
            }
            "bluetooth" -> {
                // Bluetooth needs API 26 plus both Bluetooth LE and companion device setup; a
                // device lacking either one reports false.
                return Build.VERSION.SDK_INT >= 26 &&
                        contextProvider.get().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le") &&
                        contextProvider.get().getPackageManager().hasSystemFeature("android.software.companion_device_setup")
            }
            else -> return false
        }
    }
}
