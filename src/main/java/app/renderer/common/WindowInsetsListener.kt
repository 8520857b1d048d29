/*
 * On each inset dispatch, builds a compat insets controller for the activity window, passes it the
 * system-bars type, then defers to default handling.
 */
package app.renderer.common

import androidx.core.view.WindowInsetsControllerCompat
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity

class WindowInsetsListener(private val activity: FullscreenRendererActivity) :
    android.view.View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: android.view.View,
        windowInsets: android.view.WindowInsets,
    ): android.view.WindowInsets {
        val controller = WindowInsetsControllerCompat(
            activity.window,
            activity.window.decorView
        )

        controller.a.a(androidx.core.view.WindowInsetsCompat.Type.systemBars())

        // Returns the view's own inset result, so this listener consumes nothing itself.
        return view.onApplyWindowInsets(windowInsets)
    }
}
