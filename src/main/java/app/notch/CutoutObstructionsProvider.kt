/*
 * Builds obstruction areas from the platform display cutout on API 28 and later, and returns null
 * for two listed device models. It first checks the caller-set windowInsets; if they show at most
 * one pixel on each side and the content view starts at the screen origin, the window counts as
 * full screen. Otherwise it takes the cutout bounding rects and, when the display mode's physical
 * resolution differs from the current one, may divide them back to the current scale. It then
 * shifts them inside the display and returns them as areas. If windowInsets is left null, the
 * full-screen check is skipped.
 */
package app.notch

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import app.ads.EnvironmentInfo
import app.obstructions.toCutoutInsets
import app.util4.DisplayUtil
import com.ixtenix.felis.core.config.domain.ObstructionArea
import obstructions2.DisplayObstructions2
import app.orientation.ObstructionPosition as ScreenOrientationMode
import kotlin.math.max
import kotlin.math.roundToInt

class CutoutObstructionsProvider(private val environmentInfo: EnvironmentInfo) : DisplayObstructions2 {
	
	var windowInsets: WindowInsets? = null
	
	override suspend fun getObstructionAreas(activity: Activity, screenOrientationMode: ScreenOrientationMode): List<ObstructionArea>? {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null
		if (environmentInfo.getDeviceInfo().getModel().equals("ONEPLUS A6003", true)) return null
		if (environmentInfo.getDeviceInfo().getModel().equals("ONEPLUS A6013", true)) return null
		val view = activity.window.decorView
		val currentInsets = windowInsets?.toCutoutInsets()
		if (currentInsets != null) {
			if (currentInsets.left <= 1 &&
				currentInsets.top <= 1 &&
				currentInsets.right <= 1 &&
				currentInsets.bottom <= 1
			) {
				val contentView = view.findViewById<View>(android.R.id.content)
				val loc = IntArray(2)
				contentView!!.getLocationOnScreen(loc)
				if (loc[0] + loc[1] == 0) {
					// content is rendered from (0,0)
					return null // full screen
				}
			}
		}
		
		// API 29 and later read the cutout from the Display; earlier levels read it from the root
		// insets, which are null while the view is detached.
		val displayCutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			view.display?.let {
				it.cutout
			}
		} else {
			val rootWindowInsets = view.rootWindowInsets
			rootWindowInsets?.displayCutout
		}
		val cutout = if (displayCutout == null) {
			null
		} else {
			// An empty rect list is handled like having no cutout.
			displayCutout.boundingRects.takeIf { it.isNotEmpty() }
		} ?: return null
		
		val displaySize = DisplayUtil.getDisplaySize(DisplayUtil.getDisplay(activity))
		
		var displayHeight = displaySize.height
		var displayWidth = displaySize.width
		
		// Physical pixels of the display mode against the current resolution, e.g. 1440 over 1080.
		val mode = DisplayUtil.getDisplay(activity).mode
		// Compares the longest sides, so orientation does not matter; e.g. mode 1440x3120 against
		// current 1080x2340 gives 3120/2340 = 4/3.
		val screenScaling = max(mode.physicalWidth, mode.physicalHeight).toFloat() / max(displayWidth, displayHeight)
		
		// if the first cutout rect does not fit into the insets, the rects are still scaled
		if (screenScaling != 1.0f) {
			// Only the first rect is tested. A rect at the top compares its height with a non-zero
			// top inset; otherwise it compares its width with the left or right inset, depending
			// on which side it touches. A rect on the bottom edge does the same with the bottom
			// inset. A rect touching no checked edge counts as fitting. Right and bottom edges
			// match either the current or the scaled display size.
			val did_fit = run did_fit@{
				val scaledWidth = (displayWidth * screenScaling).roundToInt()
				val scaledHeight = (displayHeight * screenScaling).roundToInt()
				val rect = cutout[0]
				val rootWindowInsets = view.rootWindowInsets
				// Throws if the decor view has no root insets.
				val insets = (rootWindowInsets!!).toCutoutInsets()
				val top = rect.top
				val left = insets.left
				val right = insets.right
				if (top == 0) {
					val topInset = insets.top
					if (topInset != 0) {
						return@did_fit rect.height() <= topInset
					}
					if (rect.left == 0) {
						return@did_fit rect.width() <= left
					}
					if (rect.right == displayWidth || rect.right == scaledWidth) {
						return@did_fit rect.width() <= right
					}
					return@did_fit true // default is true so no change
				} else {
					val bottom = rect.bottom
					if (bottom == displayHeight || bottom == scaledHeight) {
						val bottomInset = insets.bottom
						if (bottomInset != 0) {
							return@did_fit rect.height() <= bottomInset
						}
						if (rect.left == 0) {
							return@did_fit rect.width() <= left
						}
						if (rect.right == displayWidth || rect.right == scaledWidth) {
							return@did_fit rect.width() <= right
						}
						return@did_fit true // default is true so no change
					} else {
						if (rect.left == 0) {
							return@did_fit rect.width() <= left
						}
						if (rect.right == displayWidth || rect.right == scaledWidth) {
							return@did_fit rect.width() <= right
						}
						return@did_fit true // default is true so no change
					}
				}
			}
			
			// Divides every rect by the scale, truncating left/top and rounding right/bottom; with
			// scale 4/3, a span 400..680 becomes 300..510.
			if (!did_fit) {
				// undo the screen scaling
				for (rect in cutout) {
					rect.left = (rect.left / screenScaling).toInt()
					rect.right = (rect.right / screenScaling).roundToInt()
					rect.top = (rect.top / screenScaling).toInt()
					rect.bottom = (rect.bottom / screenScaling).roundToInt()
				}
			}
		}
		
		// shift rects that reach past the display back inside it
		for (rect in cutout) {
			if (rect.right > displayWidth) {
				val remove = rect.right - displayWidth
				rect.right = max(0, rect.right - remove)
				rect.left = max(0, rect.left - remove)
			}
			if (rect.bottom > displayHeight) {
				val remove = rect.bottom - displayHeight
				rect.bottom = max(0, rect.bottom - remove)
				rect.top = max(0, rect.top - remove)
			}
		}
		
		return cutout.map { rect -> ObstructionArea(rect.left, rect.top, rect.right, rect.bottom, false) }
	}
	
}
