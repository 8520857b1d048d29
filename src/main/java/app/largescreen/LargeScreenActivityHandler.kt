/*
 * Turns fold-state changes reported by a plugin into requested orientations for an activity.
 * observeFoldState collects the plugin's StateFlow in the given scope and passes each derived
 * orientation to a callback. The orientation held before unfolding is kept in savedOrientation, so
 * folding can restore it.
 */
package app.largescreen

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import app.orientation.ActivityOrientationUtils
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import largescreen.FoldState

internal class LargeScreenActivityHandler(
    private val plugin: FoldStatePlugin?,
    private val activity: FragmentActivity,
    private val lifecycleScope: CoroutineScope,
) {
    internal companion object {
        /**
         * Maps the ActivityInfo screen-orientation constants -1 to 14 to their names; any other
         * value gets a fallback text.
         */
        fun orientationName(orientation: Int): String {
            return when (orientation) {
                -1 -> "UNSPECIFIED"
                0 -> "LANDSCAPE"
                1 -> "PORTRAIT"
                2 -> "USER"
                3 -> "BEHIND"
                4 -> "SENSOR"
                5 -> "NOSENSOR"
                6 -> "SENSOR_LANDSCAPE"
                7 -> "SENSOR_PORTRAIT"
                8 -> "REVERSE_LANDSCAPE"
                9 -> "REVERSE_PORTRAIT"
                10 -> "FULL_SENSOR"
                11 -> "USER_LANDSCAPE"
                12 -> "USER_PORTRAIT"
                13 -> "FULL_USER"
                14 -> "LOCKED"
                else -> "UNSUPPORTED !?!"
            }
        }
    }

    fun logCaller(calledFrom: String) {
        val orientation = activity.requestedOrientation
        val activityName = activity::class.simpleName
        val isPortrait = activity.resources.getBoolean(R.bool.is_portrait)
    }

    internal var foldState: FoldState = FoldState.FOLDED
    internal var savedOrientation: Int? = null

    internal fun observeFoldState(callback: (orientation: Int) -> Unit) {
        logCaller("onCreate")
        // With no plugin, nothing is launched and the callback is never called.
        plugin?.run {

            lifecycleScope.launch {
                foldStates.collect {
                    foldState = it
                    val orientation = when (foldState) {
                        FoldState.FOLDED -> {
                            // A folded state restores the saved orientation, or else the manifest
                            // one; if neither exists, error throws inside the collecting
                            // coroutine.
                            savedOrientation ?: ActivityOrientationUtils.getManifestScreenOrientation(activity) ?: error("Unable to retrieve app orientation")
                        }

                        else -> {
                            // Any other state first saves the current requested orientation, then
                            // asks for FULL_SENSOR (10).
                            savedOrientation = activity.requestedOrientation
                            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        }
                    }

                    callback(orientation)
                    logCaller("foldState:$it")
                }
            }
        }
    }
}
