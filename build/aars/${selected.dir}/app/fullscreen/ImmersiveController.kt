package app.fullscreen

import android.app.Activity
import android.os.Build
import android.view.View

internal class ImmersiveController(
    val activity: Activity
) {
    /**
     * Only attach sets this, and it does so before registering the listener, so the listener never
     * reads it uninitialized.
     */
    lateinit var contentView: View
        private set

    /**
     * Calling attach again replaces the stored view and the decor view's single visibility
     * listener.
     */
    fun attach(view: View) {
        contentView = view
        view.applyToActivity(activity)

        // Older platforms reset the system bars on visibility changes, so they are re-applied
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(
                SystemUiListener(this)
            )
        }
    }
}
