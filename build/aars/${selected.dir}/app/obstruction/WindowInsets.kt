package app.obstruction

import android.os.Build
import android.view.WindowInsets

fun WindowInsets.toCutoutInsets(): CutoutInsets =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // API 30+: reads only the display cutout insets.
        val i = getInsets(WindowInsets.Type.displayCutout())
        CutoutInsets(i.left, i.top, i.right, i.bottom)
    } else {
        // Older versions use system window insets, which also include system bars, not just the
        // cutout.
        @Suppress("DEPRECATION")
        CutoutInsets(
            systemWindowInsetLeft,
            systemWindowInsetTop,
            systemWindowInsetRight,
            systemWindowInsetBottom
        )
    }
