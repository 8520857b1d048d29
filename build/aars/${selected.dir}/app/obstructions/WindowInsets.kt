package app.obstructions

import android.os.Build
import android.view.WindowInsets

fun WindowInsets.toCutoutInsets(): CutoutInsets {
    // From API 30 only cutout insets are read. Earlier, system window insets also include the
    // system bars.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = getInsets(WindowInsets.Type.displayCutout())
        CutoutInsets(bounds.left, bounds.top, bounds.right, bounds.bottom)
    } else {
        @Suppress("DEPRECATION")
        CutoutInsets(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, systemWindowInsetBottom)
    }
}
