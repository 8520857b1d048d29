package app.util2

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Utility to replace usage of the deprecated `WindowManager.defaultDisplay`.
 * Falls back to the default display when the activity has none.
 */
@Suppress("DEPRECATION")
fun Activity.getDisplay2(): Display {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Activity.display is nullable; a missing display is reported, then the default display is
        // used instead.
        this.display ?: run {
            FelisErrorReporting.reportNonFatalError(DisplayUnavailableException())
            val displayManager = this.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        }
    } else {
        // Below R, Activity.display does not exist, so the deprecated window manager display is
        // used.
        this.windowManager.defaultDisplay
    }
}

/**
 * Utility function to get screen dimensions (including nav bar area)
 */
fun Display.getDisplaySize(): DisplaySize {
    val displayMetrics = DisplayMetrics()
    // Real metrics cover the whole screen without subtracting decor such as the navigation bar.
    this.getRealMetrics(displayMetrics)

    return DisplaySize(
        width = displayMetrics.widthPixels,
        height = displayMetrics.heightPixels
    )
}
