/*
 * Acts on the JavaScript result from WebFullscreenHandler's page query: only the exact string
 * "true" goes on, and any other result, such as "false", leaves the activity and the page
 * unchanged.
 */
package webview2

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.webkit.ValueCallback
import app.orientation.ObstructionPosition as ScreenOrientationMode

/**
 * Once the player is found on the page, rotates the activity and toggles the
 * JW Player fullscreen state to match the requested orientation.
 */
internal class FullscreenCallback(
    private val controller: WebFullscreenHandler,
    private val orientation: ScreenOrientationMode,
) : ValueCallback<String> {

    override fun onReceiveValue(value: String) {
        if (value == "true") {
            val isLandscape: Boolean
            val requestedOrientation: Int
            // Both landscapes turn fullscreen on, with LANDSCAPE mapped to the fixed constant and
            // REVERSE_LANDSCAPE to the reverse one; both portraits turn fullscreen off and use
            // sensor portrait, so either portrait direction is allowed.
            when (orientation) {
                ScreenOrientationMode.LANDSCAPE -> {
                    isLandscape = true
                    requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                }
                ScreenOrientationMode.REVERSE_LANDSCAPE -> {
                    isLandscape = true
                    requestedOrientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                ScreenOrientationMode.PORTRAIT,
                ScreenOrientationMode.REVERSE_PORTRAIT,
                -> {
                    isLandscape = false
                    requestedOrientation = SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
            }
            controller.activity.requestedOrientation = requestedOrientation
            controller.webView.loadUrl("javascript: jwplayer().setFullscreen($isLandscape);")
            // Only landscape scrolls the WebView back to its origin after entering fullscreen.
            if (isLandscape) {
                controller.webView.scrollTo(0, 0)
            }
        }
    }
}
