/*
 * Sets how a window treats the system bars, choosing the layout by the store-group string
 * resource.
 */
@file:JvmName("ImmersiveUtils")

package app.immersive

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ixtenix.talkingtomtimerush.R

fun Activity.applyImmersiveMode(contentView: View) {
    window.setupWindowInsets(contentView)
}

fun Window.setupWindowInsets(contentView: View) {
    // This store group keeps content inside the system bars and does not hide them, while all
    // others draw edge to edge.
    if (context.getString(R.string.felis_app_store_group) == "googleplayauto") {
        WindowCompat.setDecorFitsSystemWindows(this, true)
    } else {
        WindowCompat.setDecorFitsSystemWindows(this, false)
        val controller = WindowInsetsControllerCompat(this, contentView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe shows the bars briefly, and they then hide again.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
