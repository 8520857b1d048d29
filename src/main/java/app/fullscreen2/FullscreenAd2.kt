package app.fullscreen2

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * Ad lifecycle contract driven by the fullscreen activity; close handling asks canFinish before
 * finish and falls back to show.
 */
internal interface FullscreenAd2 {
    fun attach(activity: FullscreenRendererActivity)
    fun start()
    fun isReady(): Boolean
    fun isCloseable(): Boolean
    fun canFinish(): Boolean
    fun finish()
    fun onPause()
    fun show()
    fun getSkipCountdown(): Int;
}
