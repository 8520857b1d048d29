/*
 * Switches a player view between its original size and filling its parent, calling
 * onFullscreenChanged first on each switch. The view's layout params object is captured once at
 * construction, together with its width and height. Enter writes MATCH_PARENT into both, and exit
 * writes the saved numbers back into that same object.
 */
package app.videogallery3

import ads2.AdLoader2
import android.view.View
import android.view.ViewGroup
import app.fullscreen.FullscreenCallbacks

class FullscreenViewHandler(val playerView: View,
             val onFullscreenChanged: AdLoader2) : FullscreenCallbacks {
    private val layoutParams: ViewGroup.LayoutParams = playerView.layoutParams
    /**
     * Read at construction, so the size the view has then is what every later exit restores.
     */
    private val width = layoutParams.width
    private val height = layoutParams.height

    /**
     * Attach, detach and updateLayoutParams do nothing here.
     */
    override fun onAttach() {

    }

    override fun onDetach() {

    }

    override fun exitFullscreen() {
        onFullscreenChanged(false)
        playerView.layoutParams = layoutParams.also {
            it.width = width
            it.height = height
        }
        // requestLayout makes the parent measure the new size; postInvalidate schedules a redraw
        // and may be called off the UI thread.
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun enterFullscreen() {
        onFullscreenChanged(true)
        // The params keep the parent's own type, which its layout casts to; the saved size is
        // put back on exit.
        playerView.layoutParams = layoutParams.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        playerView.requestLayout()
        playerView.postInvalidate()
    }

    override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams) {

    }
}
