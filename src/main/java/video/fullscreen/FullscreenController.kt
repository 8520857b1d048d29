package video.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import app.orientation.ObstructionPosition
import app.orientation.OrientationListener

class FullscreenController(
    val activity: Activity,
    val webView: WebView
) : OrientationListener.OrientationChangeCallback {

    companion object {
        /**
         * Checks whether a JW Player video container exists on the page. The orientation
         * is rotated only if it does; otherwise the device keeps its current orientation.
         */
        private const val JW_PLAYER_VIDEO_PLAYER_CHECK_SCRIPT = """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """
    }

    /**
     * Interface method implementation
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: ObstructionPosition) {
        // The check runs asynchronously, and its result reaches OrientationCallback on the UI
        // thread. The rotation happens only after the page reports a player container.
        webView.evaluateJavascript(JW_PLAYER_VIDEO_PLAYER_CHECK_SCRIPT, OrientationCallback(this, orientation))
    }
}
