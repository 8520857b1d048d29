/*
 * Decides what a close-button tap does to the activity's ad: skip through the activity when a skip
 * handler exists and the ad reports closeable, otherwise finish the ad if it can, and otherwise
 * call show on it.
 */
package app.fullscreen2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

class CloseButtonClickListener(
    private val onSkip: (() -> Unit)?,
    private val activity: FullscreenRendererActivity,
    private val button: AppCompatImageView,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (onSkip != null && activity.viewModel.ad.isCloseable()) {
            activity.handleSkip(button.rootView.context, onSkip)
        } else if (activity.viewModel.ad.canFinish()) {
            activity.viewModel.ad.finish()
        } else {
            activity.viewModel.ad.show()
        }
    }
}
