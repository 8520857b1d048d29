/*
 * Reacts to orientation changes by querying the WebView's page and handing the result, with the
 * new orientation, to a FullscreenCallback that does the rotation and the fullscreen toggle; the
 * callback reaches back into this handler's activity and webView.
 */
package webview2

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.orientation.ObstructionPosition as ScreenOrientationMode
import app.orientation.OrientationListener

internal class WebFullscreenHandler(
    internal val activity: FragmentActivity,
    internal val webView: WebView,
) : OrientationListener.OrientationChangeCallback {

    // Asks the page whether a JW Player video container is present.
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: ScreenOrientationMode) {
        webView.evaluateJavascript(
            """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """,
            FullscreenCallback(this, orientation),
        )
    }

    private companion object
}
