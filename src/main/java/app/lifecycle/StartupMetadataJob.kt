/*
 * At startup, adds up to three error-reporting metadata entries: multi-window mode, screen
 * resolution as "widthxheight", and whether the activity runs on the default display. The
 * extension binds the activity and tracker into a job that writes these entries when invoked.
 */
package app.lifecycle

import android.os.Build
import android.view.Display
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Adds O7 metadata at the app startup.
 */
fun ScreenMetadataTracker.addStartupMetadataJob(activity: MainActivity) = StartupMetadataJob(
    activity = activity,
    tracker = this
)

@Suppress("detekt.MayBeConst", "detekt.FunctionNaming")
class StartupMetadataJob(
    private val activity: MainActivity,
    private val tracker: ScreenMetadataTracker,
) {

    private val metadataSphere = "O7"
    private val appResolution = "appResolution"
    private val multiWindowMode = "multiWindowMode"
    private val runningOnDefaultDisplay = "runningOnDefaultDisplay"

    suspend operator fun invoke() {
        // Activity.isInMultiWindowMode exists only from Android N, so older devices skip this key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FelisErrorReporting.addMetadata(
                metadataSphere,
                multiWindowMode,
                activity.isInMultiWindowMode,
            )
        }

        val size = tracker.deviceInfoProvider
            .getDeviceInfo()
            .getScreenConfig()

        FelisErrorReporting.addMetadata(
            metadataSphere,
            appResolution,
            "${size.width}x${size.height}",
        )

        // Activity.display exists only from Android R; the !! throws if it returns null, and on a
        // secondary display the value is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            FelisErrorReporting.addMetadata(
                metadataSphere,
                runningOnDefaultDisplay,
                activity.display!!.displayId == Display.DEFAULT_DISPLAY
            )
        }
    }
}
