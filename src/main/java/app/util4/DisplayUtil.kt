/*
 * Finds the display an activity is shown on and reads its full pixel size. On API 30 and later it
 * uses Activity.display. When that is null, it reports a MissingDisplayException as a non-fatal
 * error and falls back to the DisplayManager's default display. Older releases use the window
 * manager's default display.
 */
package app.util4

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

object DisplayUtil {
    fun getDisplay(activity: Activity): Display {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return activity.display ?: run {
                FelisErrorReporting.reportNonFatalError(MissingDisplayException())
                activity.getSystemService(Context.DISPLAY_SERVICE).let { it as DisplayManager }
                    .getDisplay(Display.DEFAULT_DISPLAY)
            }
        } else {
            @Suppress("DEPRECATION")
            return activity.windowManager.defaultDisplay
        }
    }

    fun getDisplaySize(display: Display): DisplaySize {
        val displayMetrics = DisplayMetrics()
        // getRealMetrics gives the whole screen, including areas taken by system decorations, not
        // just the app window.
        display.getRealMetrics(displayMetrics)

        return DisplaySize(
            displayMetrics.widthPixels,
            displayMetrics.heightPixels,
        )
    }
}
