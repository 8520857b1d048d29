/*
 * Resizes the player view between its starting size and its parent's full size when the player
 * asks to enter or leave fullscreen. Each request is reported to the caller before the flag flips
 * and the layout is reapplied. The player's other fullscreen hooks do nothing here.
 */
package video.gallery

import android.view.View
import android.view.ViewGroup
import com.jwplayer.pub.api.fullscreen.FullscreenHandler

class FullscreenLayoutHandler(
    private val playerView: View,
    private val onFullscreenRequest: (Boolean) -> Unit
) : FullscreenHandler {

    private var isFullscreen: Boolean = false
    /**
     * This is the same object the view already holds, so later changes edit it in place. The view
     * must have layout params when this handler is built, or construction throws.
     */
    private val originalLayoutParams: ViewGroup.LayoutParams = playerView.layoutParams
    /**
     * The size is captured once here, so exiting fullscreen always returns to this width and
     * height.
     */
    private val originalWidth = originalLayoutParams.width
    private val originalHeight = originalLayoutParams.height

    override fun onAllowRotationChanged(isRotationAllowed: Boolean) = Unit
    override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) = Unit
    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams) = Unit

    private fun applyLayoutParams() {
        // The params keep the parent's own type, which its layout casts to; only the size changes.
        if (isFullscreen) {
            playerView.layoutParams = originalLayoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            playerView.layoutParams = originalLayoutParams.apply {
                width = originalWidth
                height = originalHeight
            }
        }
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun onFullscreenExitRequested() {
        onFullscreenRequest(false)
        isFullscreen = false
        applyLayoutParams()
    }

    override fun onFullscreenRequested() {
        onFullscreenRequest(true)
        isFullscreen = true
        applyLayoutParams()
    }
}
