package app.fullscreen2

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.max

/**
 * On every insets pass, pads contentView clear of bars and cutouts, then hides the system bars.
 */
class WindowInsetsListener(private val window: Window, private val contentView: LinearLayout?) :
    View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsets,
    ): WindowInsets {
        val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
        val safeInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutOutInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout())

        // Larger of bar and cutout per edge, e.g. top bar 24 and cutout 80 gives 80.
        val left = max(safeInsets.left, cutOutInsets.left)
        val top = max(safeInsets.top, cutOutInsets.top)
        val right = max(safeInsets.right, cutOutInsets.right)
        val bottom = max(safeInsets.bottom, cutOutInsets.bottom)

        contentView?.setPadding(left, top, right, bottom)

        // Setup edge to edge
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // API 30+ uses the controller, with bars shown briefly on swipe; older releases use the
        // deprecated flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsetsController.let {
                it.hide(WindowInsetsCompat.Type.systemBars())
                it.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
        
        // Huawei Fix
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            // Applied on every insets pass, for this manufacturer only.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // Passes the insets on to the view's own default handling.
        return view.onApplyWindowInsets(windowInsets)
    }
}
