/*
 * Reports a display cutout as a single rectangle by choosing a vendor-specific probe from the
 * device manufacturer string and, when that probe finds a notch, turning its height and width into
 * screen coordinates for the requested orientation. Every probe that finds a notch hands its size
 * to the shared notchRect helper, which centres the notch on the edge the orientation implies and
 * returns null if either dimension is zero. The probes use reflection on vendor or hidden platform
 * classes and turn thrown exceptions into null or false, so unknown or unexpected devices yield
 * null instead of failing.
 */
package app.notch

import android.app.Activity
import android.os.Build
import app.ads.EnvironmentInfo2
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.domain.ObstructionArea as NotchRect
import obstructions2.DisplayObstructions2
import app.orientation.ObstructionPosition as ScreenOrientationMode
import kotlin.math.roundToInt

class NotchCutoutProvider(private val deviceInfo: EnvironmentInfo2) : DisplayObstructions2 {
    /**
     * Wraps the one detected rectangle in a list; an unrecognised manufacturer or a device without
     * a notch gives null, never an empty list.
     */
    override suspend fun getObstructionAreas(
        displayContext: Activity,
        displayMode: ScreenOrientationMode
    ): List<NotchRect>? = detectNotch(displayContext, displayMode)?.let { listOf(it) }

    /**
     * Matching is exact and case-sensitive, so a manufacturer reported as "xiaomi" in lower case
     * falls to the else branch and yields null.
     */
    private fun detectNotch(displayContext: Activity, displayMode: ScreenOrientationMode) =
        when (deviceInfo.getDeviceInfo().getManufacturer()) {
            "HUAWEI", "HONOR" -> detectHuawei(displayContext, displayMode)
            "Xiaomi" -> detectXiaomi(displayContext, displayMode)
            "vivo" -> detectVivo(displayContext, displayMode)
            "OPPO" -> detectOppo(displayContext, displayMode)
            "smartisan" -> detectSmartisan(displayContext, displayMode)
            else -> null
        }

    private fun detectXiaomi(displayContext: Activity, displayMode: ScreenOrientationMode) =
        runCatching {

            val systemPropertiesClassName = "android.os.SystemProperties"

            val getSystemPropertiesClazz = Class.forName(systemPropertiesClassName)
            val getMethod = getSystemPropertiesClazz.getDeclaredMethod("getInt",
                String::class.java, Int::class.javaPrimitiveType)
            getMethod.isAccessible = true
            // Only a property value of 1 counts as a notch; any other value, including the 0
            // default used when the property is unset, returns null from the runCatching block.
            val isNotchInX = getMethod.invoke(null,"ro.miui.notch", 0) as Int == 1

            if(!isNotchInX) {
                return@runCatching null
            }

            val resources = displayContext.resources
            val (notchHeight, notchWidth) =
                //retrieve cutout dimensions from android.R
                with(resources) {
                    val identifierHeight = getIdentifier("notch_height", "dimen", "android")
                    val identifierWidth = getIdentifier("notch_width", "dimen", "android")
                    // getIdentifier returns 0 when a resource is absent, so both dimensions must
                    // resolve before the platform values are used; otherwise the per-model table
                    // supplies them.
                    if (identifierHeight > 0 && identifierWidth > 0) {
                        Pair(
                            getDimensionPixelSize(identifierHeight),
                            getDimensionPixelSize(identifierWidth)
                        )
                    } else
                    //fallback to estimated approximates
                        when (Build.MODEL) {
                            "MI 8 UD", "Mi 8", "MI 8 Explorer Edition" -> Pair(89, 560)
                            "MI 8 SE" -> Pair(85, 540)
                            "Redmi 6 Pro" -> Pair(89, 352)
                            "MI8Lite" -> Pair(82, 296)
                            "POCO F1" -> Pair(86, 588)
                            else -> Pair(82, 0)
                        }
                }
            // An unlisted model gets a width of 0, which makes notchRect return null, so only
            // resource-provided sizes or listed models produce a rectangle.
            notchRect(displayContext, displayMode, notchHeight, notchWidth)
        }.getOrNull()


    private fun detectSmartisan(displayContext: Activity, displayMode: ScreenOrientationMode): NotchRect? {
        val notchHeight = 82
        val notchWidth = 104
        // The notch size here is fixed; only this feature check decides the result, and any
        // failure to load or call the class counts as no notch.
        val looksLikeNotchy = runCatching {
            val classloader = displayContext.applicationContext.classLoader
            with (classloader.loadClass("smartisanos.api.DisplayUtilsSmt")) {
                getMethod("isFeatureSupport", Int::class.java).invoke(this, 1) as Boolean
            }
        }.getOrDefault(false)
        return if (looksLikeNotchy) notchRect(displayContext, displayMode, notchHeight, notchWidth) else null
    }

    private fun detectOppo(displayContext: Activity, displayMode: ScreenOrientationMode): NotchRect? {
        val packageManager = displayContext.applicationContext.packageManager
        // The system feature acts as a gate before any reflection, so without it the property is
        // never read.
        if (!packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
            return null

        return runCatching {
            val mClass = Class.forName("android.os.SystemProperties")
            val `object` = mClass.newInstance()
            val m = mClass.getMethod("get", String::class.java)
            val mResult = m.invoke(`object`, "ro.oppo.screen.heteromorphism") as String
            // The property is split on commas and colons; for example "324,0:756,80" gives 324, 0,
            // 756 and 80, so the width becomes 756 - 324 = 432 and the height 80 - 0 = 80.
            val array = mResult
                .split("[,:]".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val intArray = IntArray(4)
            var i = 0

            // only non-empty parts are stored, in order
            for (str in array) {
                // The index only advances on non-empty parts; more than four numbers overflow the
                // array and a non-numeric part throws, and both cases end as null through
                // runCatching.
                if (!str.equals("", ignoreCase = true)) {
                    intArray[i] = str.toInt()
                    i++
                }
            }

            val heightInParts = intArray[3] - intArray[1]
            val widthInParts = intArray[2] - intArray[0]
            notchRect(displayContext, displayMode, heightInParts, widthInParts)
        }.getOrNull()
    }

    private fun detectVivo(displayContext: Activity, displayMode: ScreenOrientationMode): NotchRect? {
        // Either of the two feature flags is enough to treat the device as notched.
        val looksLikeNotchy = runCatching {
            with (displayContext.applicationContext.classLoader.loadClass("android.util.FtFeature")) {
                val method = getMethod("isFeatureSupport", Int::class.java)
                (method.invoke(this, 0x00000008) as Boolean)
                        || (method.invoke(this, 0x00000020) as Boolean)
            }
        }.getOrDefault(false)
        return if (looksLikeNotchy)
            with(displayContext.resources.displayMetrics) {
                // The size is fixed in density-independent units and scaled to pixels; at density
                // 3.0 this gives a height of 81 px and a width of 300 px.
                notchRect(displayContext, displayMode, (27 * density).roundToInt(), (100 * density).roundToInt())
            }
        else null
    }

    private fun detectHuawei(displayContext: Activity, displayMode: ScreenOrientationMode) =
        runCatching {
            // The inner runCatching turns a missing class or failed call into null, and the
            // comparison with true maps that to false, so devices without a notch skip the size
            // lookup.
            val thisIsNotchyHuaweiDevice = runCatching {
                with(displayContext.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")) {
                    getMethod("hasNotchInScreen").invoke(this) as Boolean
                }
            }.getOrNull() == true
            if (thisIsNotchyHuaweiDevice)
                with (displayContext.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")) {
                    val notchSize = getMethod("getNotchSize").invoke(this) as IntArray
                    // The returned array is read with width at index 0 and height at index 1,
                    // swapped into the height-then-width order that notchRect takes.
                    notchRect(displayContext, displayMode, notchSize[1], notchSize[0])
                }
            else null
        }.getOrNull()

    private companion object {
        // Centres the notch along the edge the orientation implies: top in portrait, bottom in
        // reverse portrait, left in reverse landscape and right in landscape, where the notch
        // width runs along the display height. For a width of 1080 and a 560 by 89 notch in
        // portrait, the arguments are (1080-560)/2 = 260, 0, (1080+560)/2 = 820 and 89. The final
        // false is the same for every orientation.
        fun notchRect(
            displayContext: Activity,
            displayMode: ScreenOrientationMode,
            notchHeight: Int,
            notchWidth: Int): NotchRect? =
            if (notchHeight == 0 || notchWidth == 0) null
            else {
                // The display size is fetched only after both dimensions are known to be non-zero.
                val displaySize = DisplayUtil.getDisplaySize(DisplayUtil.getDisplay(displayContext))
                with (displaySize) {
                    when (displayMode) {
                        ScreenOrientationMode.PORTRAIT -> NotchRect(
                            (width - notchWidth) / 2,
                            0,
                            (width + notchWidth) / 2,
                            notchHeight,
                            false
                        )
                        ScreenOrientationMode.REVERSE_PORTRAIT -> NotchRect(
                            (width - notchWidth) / 2,
                            height - notchHeight,
                            (width + notchWidth) / 2,
                            height,
                            false
                        )
                        ScreenOrientationMode.REVERSE_LANDSCAPE -> NotchRect(
                            0,
                            (height - notchWidth) / 2,
                            notchHeight,
                            (height + notchWidth) / 2,
                            false
                        )
                        ScreenOrientationMode.LANDSCAPE -> NotchRect(
                            width - notchHeight,
                            (height - notchWidth) / 2,
                            width,
                            (height + notchWidth) / 2,
                            false
                        )
                    }
                }
            }
    }
}
