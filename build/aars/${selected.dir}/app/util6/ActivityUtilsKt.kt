package app.util6

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

fun Activity.applyFullscreenActivity(fullscreen: Boolean = true) {
    // This must run before the content view is set, otherwise requestWindowFeature throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.apply {
        addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        applySystemUiVisibility(fullscreen)
    }
    // When nothing has focus, a new unattached View supplies the window token.
    runCatching { getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }.getOrNull()
        ?.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Window.applySystemUiVisibility(hidden: Boolean = true) {
    // On API 30 and up, flags stays 0 and the insets controller hides the status bars instead.
    // Passing false only skips hiding; it does not reveal bars that are already hidden.
    val flags = if (Build.VERSION.SDK_INT >= 30) decorView.windowInsetsController?.apply {
        setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        if (hidden) hide(WindowInsets.Type.statusBars())
    }.let { 0 } else {
        if (hidden) {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            4
        } else 0
    }
    // Only the pre-30 hidden path reaches this assignment.
    if (flags > 0) decorView.systemUiVisibility = flags
}

fun Activity.finishNoAnimation() {
    // The transition override follows finish so that it replaces the closing animation.
    finish()
    disableTransition()
}

fun Activity.disableTransition() {
    // Both open and close overrides must succeed; if the open override fails, the close override
    // is not tried. Older APIs, or any failure, fall back to overridePendingTransition.
    if (Build.VERSION.SDK_INT >= 34 && runCatching {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN, 0, 0, 0
            )
        }.isSuccess && runCatching {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0, 0)
        }.isSuccess
    ) return
    runCatching { overridePendingTransition(0, 0) }
}
