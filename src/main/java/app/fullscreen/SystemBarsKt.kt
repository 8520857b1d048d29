@file:JvmName("SystemBarsKt")

package app.fullscreen

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixtenix.talkingtomtimerush.R

internal fun View.applyToActivity(activity: Activity) {
    activity.window.applyToWindow(this)
}

internal fun Window.applyToWindow(contentView: View) {
    // For the "googleplayauto" store group the window only fits the system windows, and every
    // insets step below is skipped.
    if (context.getString(R.string.felis_app_store_group) == "googleplayauto") {
        WindowCompat.setDecorFitsSystemWindows(this, true)
        return
    }

    WindowCompat.setDecorFitsSystemWindows(this, false)

    // Hides the status and navigation bars; a swipe shows them for a moment.
    val controller = WindowInsetsControllerCompat(this, contentView)
    controller.hide(WindowInsetsCompat.Type.systemBars())
    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
