/*
 * Keeps an activity immersive: applyImmersive stores the content view and applies the window
 * setup, which is re-run below API R by a visibility listener and by reapplyIfFocused.
 */
package app.immersive

import android.app.Activity
import android.os.Build
import android.view.View

class ImmersiveHelper(val activity: Activity) {

    lateinit var contentView: View

    fun applyImmersive(contentView: View) {
        this.contentView = contentView
        activity.applyImmersiveMode(contentView)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(this))
        }
    }

    /**
     * Call only after applyImmersive, because reading the unset lateinit contentView throws.
     */
    fun reapplyIfFocused(hasFocus: Boolean) {
        if (hasFocus) {
            activity.applyImmersiveMode(contentView)
        }
    }
}
