/*
 * Handles close-button taps: with a fallback action it asks the activity to confirm skipping,
 * using the button's root view context; without one it closes the ad directly.
 */
package app.renderer.common

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity

class CloseButtonClickListener(
    private val fallbackAction: (() -> Unit)?,
    private val activity: FullscreenRendererActivity,
    private val button: AppCompatImageView
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fallbackAction != null) {
            val context = button.rootView.context
            activity.confirmSkip(context, fallbackAction)
        } else {
            activity.closeAd()
        }
    }
}
