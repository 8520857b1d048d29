/*
 * Receives the result of the player-detection script that FullscreenController runs on each
 * orientation change. Only when that result is the string "true" does it lock the activity to the
 * matching orientation and set the player's fullscreen state through JavaScript; null, "false" or
 * any other value changes nothing.
 */
package video.fullscreen

import android.content.pm.ActivityInfo
import android.webkit.ValueCallback
import app.orientation.ObstructionPosition

class OrientationCallback(
    private val controller: FullscreenController,
    private val orientation: ObstructionPosition
) : ValueCallback<String> {

    /**
     * The script's boolean result arrives as the string "true" or "false".
     */
    override fun onReceiveValue(value: String?) {
        /**
         * The orientation change should occur only when the player is found within the webview.
         */
        if (value == "true") {

            val isFullscreenMode: Boolean
            // Both landscape positions enter fullscreen. Both portrait positions map to
            // SCREEN_ORIENTATION_SENSOR_PORTRAIT and leave fullscreen, for example
            // REVERSE_PORTRAIT gives sensor portrait and setFullscreen(false).
            val orientationInt: Int = when (orientation) {
                ObstructionPosition.LANDSCAPE -> {
                    isFullscreenMode = true
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                ObstructionPosition.PORTRAIT -> {
                    isFullscreenMode = false
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
                ObstructionPosition.REVERSE_LANDSCAPE -> {
                    isFullscreenMode = true
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                ObstructionPosition.REVERSE_PORTRAIT -> {
                    isFullscreenMode = false
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
            }

            controller.activity.requestedOrientation = orientationInt
            controller.webView.loadUrl("javascript: jwplayer().setFullscreen($isFullscreenMode);")

            // The page scrolls back to its origin only when entering fullscreen.
            if (isFullscreenMode) {
                controller.webView.scrollTo(0, 0)
            }
        }
    }
}
