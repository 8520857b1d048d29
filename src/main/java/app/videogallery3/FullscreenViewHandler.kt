package app.videogallery3

import ads2.AdLoader2
import android.view.View
import android.view.ViewGroup
import app.fullscreen.FullscreenCallbacks

class FullscreenViewHandler(val playerView: View,
             val onFullscreenChanged: AdLoader2) : FullscreenCallbacks {
    /**
     * Captured once at construction so exitFullscreen can restore the original sizing.
     */
    private val layoutParams: ViewGroup.LayoutParams = playerView.layoutParams

    override fun onAttach() {

    }

    override fun onDetach() {

    }

    /**
     * Restores the construction-time params, and updateLayoutParams ignores later changes.
     */
    override fun exitFullscreen() {
        onFullscreenChanged(false)
        playerView.layoutParams = layoutParams
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun enterFullscreen() {
        onFullscreenChanged(true)
        // A new MATCH_PARENT object, so the saved original stays intact for the restore.
        playerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams) {

    }
}
