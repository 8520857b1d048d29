/*
 * Records the close button as visible even when the activity has no button, then shows any button
 * above its siblings with taps routed through CloseButtonClickListener.
 */
package app.fullscreen2

import android.view.View
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

suspend fun closeButtonSkipCoroutine(
    activity: FullscreenRendererActivity,
    onSkip: () -> Unit,
) {
    activity.viewModel.closeButtonVisible = true

    activity.closeButton?.let { button ->
        button.bringToFront()
        button.visibility = View.VISIBLE

        button.setOnClickListener(
            CloseButtonClickListener(onSkip, activity, button),
        )
    }
}
