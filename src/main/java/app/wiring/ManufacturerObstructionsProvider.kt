/*
 * Picks a single notch rectangle by branching on the reported manufacturer string and probing
 * vendor-specific system properties, hidden classes or system features, mostly through reflection.
 * Each vendor branch produces a height and width in pixels, and createObstructionArea centres that
 * size on the display edge that matches obstructionPosition. A probe that throws or finds no notch
 * gives null. A non-null area is logged and wrapped in a one-element list, so callers get either
 * null or exactly one area.
 */
package app.wiring

import android.app.Activity
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.ads.EnvironmentInfo
import app.init.LoggerHolder
import app.orientation.ObstructionPosition
import app.util4.DisplayUtil
import kotlin.math.roundToInt
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions.DISPLAY_OBSTRUCTIONS_MARKER
import obstructions.ObstructionsProvider

@Suppress("TooManyFunctions")
class ManufacturerObstructionsProvider(
    private val environmentInfo: EnvironmentInfo,
) : ObstructionsProvider {
    override suspend fun loadObstructions(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): List<ObstructionArea>? {
        // Manufacturer strings are compared exactly and case-sensitively, so any other spelling
        // falls to else and gives null. Smartisan passes a fixed height of 82 and width of 104
        // pixels. The HUAWEI and HONOR branch has no separate check because huaweiNotchArea does
        // its own detection.
        return when (environmentInfo.getDeviceInfo().getManufacturer()) {
            "Xiaomi" -> if (hasXiaomiNotch()) xiaomiNotchArea(activity, obstructionPosition) else null
            "smartisan" -> if (hasSmartisanNotch(activity)) createObstructionArea(activity, obstructionPosition, 82, 104) else null
            "OPPO" -> if (hasOppoNotch(activity)) oppoNotchArea(activity, obstructionPosition) else null
            "vivo" -> if (hasVivoNotch(activity)) vivoNotchArea(activity, obstructionPosition) else null
            "HUAWEI", "HONOR" -> huaweiNotchArea(activity, obstructionPosition)
            else -> null
        }?.let {
            LoggerHolder.getLogger().debug(
                DISPLAY_OBSTRUCTIONS_MARKER,
                "Using manufacturer specific obstruction area",
            )
            listOf(it)
        }
    }

    /**
     * Calls the hidden SystemProperties.getInt through reflection with a default of 0, and only
     * the value 1 counts as a notch. A missing class or method, or a failed cast, is caught and
     * yields false.
     */
    private fun hasXiaomiNotch(): Boolean =
        runCatching {
            @Suppress("PrivateApi")
            Class.forName("android.os.SystemProperties")
                .getDeclaredMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                .also { method -> method.isAccessible = true }
                .invoke(null, "ro.miui.notch", 0) as Int == 1
        }.getOrDefault(false)

    private fun xiaomiNotchArea(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): ObstructionArea? =
        runCatching {
            val resources = activity.resources
            val heightResourceId =
                resources.getIdentifier("notch_height", "dimen", "android")
            val widthResourceId =
                resources.getIdentifier("notch_width", "dimen", "android")
            // getIdentifier returns 0 when the framework defines no such dimen, so both ids must
            // be positive before their pixel sizes are read; otherwise the model table below is
            // used.
            val (height: Int, width: Int) =
                if (heightResourceId > 0 &&
                    widthResourceId > 0
                ) {
                    activity.resources.getDimensionPixelSize(heightResourceId) to
                        activity.resources.getDimensionPixelSize(widthResourceId)
                } else {
                    // Fallback keyed on the exact Build.MODEL string, with each pair given as
                    // height to width in pixels. An unknown model gives 0 to 0, which
                    // createObstructionArea turns into null.
                    when (Build.MODEL) {
                        "Redmi 6 Pro" -> 89 to 352
                        "Mi 8", "MI 8 Explorer Edition", "MI 8 UD" -> 89 to 560
                        "POCO F1" -> 86 to 588
                        "MI 8 SE" -> 85 to 540
                        "MI8Lite" -> 82 to 296
                        else -> 0 to 0
                    }
                }

            createObstructionArea(activity, obstructionPosition, height, width)
        }.getOrNull()

    private fun hasSmartisanNotch(activity: FragmentActivity): Boolean =
        runCatching {
            // Loads the vendor display utility class from the application class loader and passes
            // 1 to its isFeatureSupport. A missing class or method gives false.
            activity.applicationContext.classLoader
                .loadClass("smartisanos.api.DisplayUtilsSmt")
                .let { displayUtils ->
                    displayUtils
                        .getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                        .invoke(displayUtils, 1) as Boolean
                }
        }.getOrDefault(false)

    /**
     * A plain PackageManager feature query with no reflection, unlike the other vendor checks.
     */
    private fun hasOppoNotch(activity: FragmentActivity): Boolean =
        activity.applicationContext.packageManager.hasSystemFeature(
            "com.oppo.feature.screen.heteromorphism",
        )

    private fun oppoNotchArea(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): ObstructionArea? =
        runCatching {
            @Suppress("PrivateApi")
            val systemProperties = Class.forName("android.os.SystemProperties")
            // The property text is split on commas and colons, trailing empty tokens are dropped,
            // inner empty ones are skipped, and the remaining numbers fill parts in order. For
            // "100,0:980,80", parts becomes [100, 0, 980, 80]. More than four tokens or a
            // non-numeric token throws, and runCatching turns that into null.
            val attributes =
                systemProperties
                    .getMethod("get", String::class.java)
                    .invoke(systemProperties.newInstance(), "ro.oppo.screen.heteromorphism") as String
            // Notch bounds as left, top, right, bottom
            val parts = IntArray(4)
            var index = 0
            for (part in attributes.split("[,:]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (!part.equals("", ignoreCase = true)) {
                    parts[index] = part.toInt()
                    index++
                }
            }

            // Only the extent is kept: with the example above, the height is 80 - 0 = 80 and the
            // width is 980 - 100 = 880. The reported position is discarded because
            // createObstructionArea re-centres the notch.
            createObstructionArea(activity, obstructionPosition, height = parts[3] - parts[1], width = parts[2] - parts[0])
        }.getOrNull()

    private fun hasVivoNotch(activity: FragmentActivity): Boolean =
        runCatching {
            // Queries the vendor FtFeature class for two feature flags and reports a notch if
            // either one is supported.
            activity.applicationContext.classLoader
                .loadClass("android.util.FtFeature")
                .let { ftFeature ->
                    val getFeatureMethod =
                        ftFeature.getMethod(
                            "isFeatureSupport",
                            Int::class.javaPrimitiveType,
                        )
                    (getFeatureMethod.invoke(ftFeature, 0x00000008) as Boolean) ||
                        (getFeatureMethod.invoke(ftFeature, 0x00000020) as Boolean)
                }
        }.getOrDefault(false)

    private fun vivoNotchArea(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): ObstructionArea? {
        // Uses the fixed dp sizes from the companion scaled by screen density instead of a probed
        // size. At density 3.0, for example, the area is 27 × 3 = 81 px high and 100 × 3 = 300 px
        // wide.
        val displayMetrics = activity.getResources().displayMetrics
        val height = (SOFT_MASK_HEIGHT_DP * displayMetrics.density).roundToInt()
        val width = (SOFT_MASK_WIDTH_DP * displayMetrics.density).roundToInt()
        return createObstructionArea(activity, obstructionPosition, height, width)
    }

    private fun huaweiNotchArea(
        activity: FragmentActivity,
        obstructionPosition: ObstructionPosition,
    ): ObstructionArea? {
        // A failure of this first reflective call is logged with its exception and treated as no
        // notch.
        val hasNotch =
            runCatching {
                activity
                    .getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil")
                    .let { notchSizeUtil ->
                        notchSizeUtil
                            .getMethod("hasNotchInScreen")
                            .invoke(notchSizeUtil) as Boolean
                    }
            }.getOrElse {
                LoggerHolder.getLogger().debug(
                    DISPLAY_OBSTRUCTIONS_MARKER,
                    "Could not check if device has Huawei notch",
                    it,
                )
                false
            }
        return if (hasNotch) {
            // The class is loaded again for the size query, and a failure here is not logged and
            // just yields null.
            runCatching {
                activity
                    .getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil")
                    .let { notchSizeUtil ->
                        val notchSize =
                            notchSizeUtil
                                .getMethod("getNotchSize")
                                .invoke(notchSizeUtil) as IntArray
                        // getNotchSize is read as width at index 0 and height at index 1, which is
                        // why the indices are swapped when passed as height, width.
                        createObstructionArea(activity, obstructionPosition, notchSize[1], notchSize[0])
                    }
            }.getOrNull()
        } else {
            null
        }
    }

    // Centers a notch of the given size on the display edge given by obstructionPosition
    private fun createObstructionArea(
        activity: Activity,
        obstructionPosition: ObstructionPosition,
        height: Int,
        width: Int,
    ): ObstructionArea? =
        if (width == 0 || height == 0) {
            // A zero in either dimension, such as the 0 to 0 Xiaomi fallback, means there is no
            // known notch size.
            null
        } else {
            val displaySize = DisplayUtil.getDisplaySize(DisplayUtil.getDisplay(activity))
            // Height is measured inward from the edge and width runs along it, with integer
            // division rounding the centred bounds down.
            when (obstructionPosition) {
                // Top edge, centred horizontally: for a display width of 1080 and a notch of 560
                // by 89, the area is left 260, top 0, right 820, bottom 89.
                ObstructionPosition.PORTRAIT ->
                    ObstructionArea(
                        (displaySize.width - width) / 2,
                        0,
                        (displaySize.width + width) / 2,
                        height,
                        false,
                    )

                // Right edge, centred vertically: for a display of 2340 by 1080 and a notch of 560
                // by 80, the area is left 2260, top 260, right 2340, bottom 820.
                ObstructionPosition.LANDSCAPE ->
                    ObstructionArea(
                        displaySize.width - height,
                        (displaySize.height - width) / 2,
                        displaySize.width,
                        (displaySize.height + width) / 2,
                        false,
                    )

                // Bottom edge, mirroring the portrait case.
                ObstructionPosition.REVERSE_PORTRAIT ->
                    ObstructionArea(
                        (displaySize.width - width) / 2,
                        displaySize.height - height,
                        (displaySize.width + width) / 2,
                        displaySize.height,
                        false,
                    )

                // Left edge, mirroring the landscape case.
                ObstructionPosition.REVERSE_LANDSCAPE ->
                    ObstructionArea(
                        0,
                        (displaySize.height - width) / 2,
                        height,
                        (displaySize.height + width) / 2,
                        false,
                    )
            }
        }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        /**
         * Width and height of the vivo area in dp, converted to pixels in vivoNotchArea.
         */
        const val SOFT_MASK_WIDTH_DP = 100f
        const val SOFT_MASK_HEIGHT_DP = 27f
    }
}
