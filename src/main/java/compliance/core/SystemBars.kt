/*
 * Sets a window to draw edge to edge and hides the status and navigation bars, with a swipe
 * showing them again for a short time.
 */
package compliance.core

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun configureSystemBars(
    window: Window,
    contentView: View,
) {
    // With false, the decor no longer pads content for the bars, so the content view gets the
    // insets and must handle them itself.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // Hides the system bars; a swipe shows them for a moment.
    val insetsController = WindowInsetsControllerCompat(window, contentView)
    insetsController.hide(WindowInsetsCompat.Type.systemBars())
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
