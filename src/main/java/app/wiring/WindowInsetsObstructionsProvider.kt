/*
 * Turns the display cutout's bounding rectangles into obstruction areas, but only on API 28 or
 * later and not on two excluded device models. It returns null when the last insets show no inset
 * regions and the content view begins at the screen origin, or when no cutout rects exist. When
 * the device display scale isn't 1, the first rect is tested against the inset on the edge it
 * touches to decide whether every rect must be divided by the scale. Rects that overrun the
 * display are then shifted back inside before conversion.
 */
package app.wiring

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.obstruction.isApi28OrLater
import app.obstruction.toCutoutInsets
import app.ads.EnvironmentInfo
import kotlin.math.max
import kotlin.math.roundToInt
import app.init.LoggerHolder
import obstructions.DISPLAY_OBSTRUCTIONS_MARKER
import obstructions.ObstructionsProvider
import app.orientation.ObstructionPosition
import app.util2.getDisplay2
import app.util2.getDisplaySize

class WindowInsetsObstructionsProvider(
    private val environmentInfo: EnvironmentInfo,
) : ObstructionsProvider {

    /**
     * When null, the inset-region check below counts as having regions, so the content-origin test
     * is skipped.
     */
    internal var lastWindowInsets: WindowInsets? = null

    override suspend fun loadObstructions(
        activity: FragmentActivity,
        orientation: ObstructionPosition,
    ): List<ObstructionArea>? {
        // Below API 28, or on either excluded model, the method returns null at once.
        if (
            isApi28OrLater() &&
            !environmentInfo.getDeviceInfo().getModel().equals("ONEPLUS A6003", ignoreCase = true) &&
            !environmentInfo.getDeviceInfo().getModel().equals("ONEPLUS A6013", ignoreCase = true)
        ) {
            val decorView = activity.window.decorView

            val isHighEnoughRating = true

            // insets of at most one pixel on every side count as no inset regions
            val hasSomeInsetRegions = lastWindowInsets?.toCutoutInsets()?.let {
                it.left > 1 || it.top > 1 || it.right > 1 || it.bottom > 1
            } ?: true

            // without inset regions, give up when the content view sits at the screen origin
            if (!hasSomeInsetRegions) {
                decorView.findViewById<View>(android.R.id.content)!!.apply {
                    val loc = IntArray(2)
                    getLocationOnScreen(loc)
                    if (loc[0] + loc[1] == 0)
                        return null
                }
            }

            // From API 29 the cutout is read from the Display; on 28 it comes from the root window
            // insets, which are null while the view is detached, so no rects result.
            val displayCutout = if (Build.VERSION.SDK_INT >= 29)
                decorView.display.cutout
            else
                decorView.rootWindowInsets?.displayCutout
            val boundingRects =
                displayCutout?.boundingRects?.takeIf { it.isNotEmpty() } ?: run {
                    LoggerHolder.logger.warn(DISPLAY_OBSTRUCTIONS_MARKER, "loadCutoutRects object == null/isEmpty()")
                    null
                }
            if (boundingRects == null) {
                return null
            }
            LoggerHolder.logger.debug(DISPLAY_OBSTRUCTIONS_MARKER, "loadCutoutRects SUCCESS: total rects = ${boundingRects.size}")

            val appDisplaySize = activity.getDisplay2().getDisplaySize()
            val scale = environmentInfo.getDeviceInfo().getDisplayScale(activity)
            if (scale != 1.0f) {
                val scaledWidth = (appDisplaySize.width * scale).roundToInt()
                val scaledHeight = (appDisplaySize.height * scale).roundToInt()
                val rect = boundingRects[0]
                val cutoutInsets = decorView.rootWindowInsets.toCutoutInsets()
                // Only the first rect is checked. The code finds the screen edge that rect
                // touches, matching against both the unscaled and the scaled display size, and
                // tests whether its depth fits within the cutout inset on that edge. Null means it
                // touches no recognised edge.
                val limitsRectScreenPosition = if (rect.top == 0) {
                    if (cutoutInsets.top != 0) {
                        rect.height() <= cutoutInsets.top
                    } else if (rect.left == 0) {
                        rect.width() <= cutoutInsets.left
                    } else if (rect.right == appDisplaySize.width || rect.right == scaledWidth) {
                        rect.width() <= cutoutInsets.right
                    } else {
                        null
                    }
                } else if (rect.bottom == appDisplaySize.height || rect.bottom == scaledHeight) {
                    if (cutoutInsets.bottom != 0) {
                        rect.height() <= cutoutInsets.bottom
                    } else if (rect.left == 0) {
                        rect.width() <= cutoutInsets.left
                    } else if (rect.right == appDisplaySize.width || rect.right == scaledWidth) {
                        rect.width() <= cutoutInsets.right
                    } else {
                        null
                    }
                } else if (rect.left == 0) {
                    rect.width() <= cutoutInsets.left
                } else if (rect.right == appDisplaySize.width || rect.right == scaledWidth) {
                    rect.width() <= cutoutInsets.right
                } else {
                    null
                }
                // A fitting rect, or one on no matching edge, leaves the rects unchanged.
                // Otherwise every rect is divided by scale, truncating left and top and rounding
                // right and bottom, so at scale 2 a span of 101..301 becomes 50..151.
                if (if (limitsRectScreenPosition != null) limitsRectScreenPosition else isHighEnoughRating) {
                    LoggerHolder.logger.debug(DISPLAY_OBSTRUCTIONS_MARKER,"Good rects")
                } else {
                    LoggerHolder.logger.debug(DISPLAY_OBSTRUCTIONS_MARKER,"Bad rects")
                    boundingRects.forEach {
                        it.left = (it.left / scale).toInt()
                        it.right = (it.right / scale).roundToInt()
                        it.top = (it.top / scale).toInt()
                        it.bottom = (it.bottom / scale).roundToInt()
                    }
                }
            } else {
                LoggerHolder.logger.debug(DISPLAY_OBSTRUCTIONS_MARKER,"DisplayZoombuttonsFix off")
            }

            // Rects past the display's right or bottom edge are moved back by the overflow and
            // floored at zero, which keeps their size where possible: with a width of 1080, a span
            // of 1000..1100 becomes 980..1080.
            boundingRects.forEach { r ->
                if (r.right > appDisplaySize.width) {
                    val diff = r.right - appDisplaySize.width
                    r.right = max(0, r.right - diff)
                    r.left = max(0, r.left - diff)
                }
                if (r.bottom > appDisplaySize.height) {
                    val diff = r.bottom - appDisplaySize.height
                    r.bottom = max(0, r.bottom - diff)
                    r.top = max(0, r.top - diff)
                }
            }
            val usedObstructionAreas = boundingRects.map { r ->
                ObstructionArea(r.left, r.top, r.right, r.bottom, false)
            }

            return usedObstructionAreas
        }
        else {
            return null
        }
    }
}
