/*
 * Adapts an activity's requested orientation as the fold state changes. onCreate launches a
 * coroutine in the given scope that collects the provider's fold states. Each emission updates
 * foldState, picks an orientation and passes it to the caller's setter. A non-folded state saves
 * the current requested orientation and switches to full sensor. Folding restores the saved
 * orientation or, when none is saved, the orientation this activity class declares in the
 * package's activity list.
 */
package largescreen

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.init.LoggerHolder
import org.slf4j.MarkerFactory
import compliance.core.getPackageInfoCompat

class LargeScreenActivityHandler(
    private val foldStateProvider: FoldStateProvider?,
    private val activity: Activity,
    private val scope: CoroutineScope,
) {
    /**
     * Starts as FOLDED, and each collected emission overwrites it before the orientation is
     * chosen.
     */
    var foldState = FoldState.FOLDED
    /**
     * Holds the requested orientation captured on the latest non-folded state; it is never
     * cleared, so later folds restore it.
     */
    private var savedOrientation: Int? = null

    private fun determineRequestedOrientationOnFoldStateChange(): Int =
        activity.run {
            when (foldState) {
                FoldState.FOLDED -> {
                    // Prefers the saved orientation. With none saved, it looks up this activity
                    // class by name among the package's declared activities and uses its
                    // screenOrientation, throwing IllegalStateException when no entry is found.
                    savedOrientation ?: packageManager.getPackageInfoCompat(
                        packageName,
                        PackageManager.GET_ACTIVITIES,
                    ).activities?.find {
                        it.name == javaClass.name
                    }?.screenOrientation
                    ?: error("Unable to retrieve app orientation")
                }
                else -> {
                    // The current requestedOrientation is read here, before FULL_SENSOR is
                    // returned and applied, so the saved value is still the pre-unfold
                    // orientation.
                    savedOrientation = requestedOrientation
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                }
            }
        }

    fun logLargeScreenState(calledFrom: String) {
        val orientation = activity.requestedOrientation
        val isPortrait = activity.resources.getBoolean(R.bool.is_portrait)
        LoggerHolder.logger.debug(
            MarkerFactory.getMarker("LargeScreen"),
            "activity: ${activity::class.simpleName} calledFrom: $calledFrom foldState: $foldState " +
                "requestedOrientation: $orientation isPortrait: $isPortrait",
        )
    }

    fun onCreate(
        setRequestedOrientation: (Int) -> Unit,
    ) {
        logLargeScreenState("onCreate")
        foldStateProvider?.let { foldStateProvider ->
            scope.launch {
                // A StateFlow hands over its current value as soon as collection starts, so an
                // orientation is set right away; with a null provider, only the log line runs.
                foldStateProvider
                    .observeFoldStates()
                    .collect { currentFoldState ->
                        foldState = currentFoldState
                        val orientation = determineRequestedOrientationOnFoldStateChange()
                        setRequestedOrientation(orientation)
                        logLargeScreenState("foldState:$currentFoldState")
                    }
            }
        }
    }

    /**
     * Any value not listed falls through to the fallback string.
     */
    fun orientationName(orientation: Int) =
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER -> "FULL_USER"
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR -> "NOSENSOR"
            ActivityInfo.SCREEN_ORIENTATION_BEHIND -> "BEHIND"
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR -> "FULL_SENSOR"
            ActivityInfo.SCREEN_ORIENTATION_LOCKED -> "LOCKED"
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> "PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> "UNSPECIFIED"
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> "REVERSE_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> "REVERSE_PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR -> "SENSOR"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> "SENSOR_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> "SENSOR_PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_USER -> "USER"
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> "USER_LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> "USER_PORTRAIT"
            else -> "UNSUPPORTED !?!"
        }
}
