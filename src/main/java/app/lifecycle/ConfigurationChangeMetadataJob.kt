/*
 * Records the app's current screen resolution as error-reporting metadata after a configuration
 * change. The extension binds a ScreenMetadataTracker into a job. Invoking the job reads the
 * screen config from the tracker's device info provider and stores it as "widthxheight", for
 * example 1080x2400.
 */
package app.lifecycle

import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Logs the metadata for onConfigurationChanged()
 */
fun ScreenMetadataTracker.configurationChangedMetadataJob() = ConfigurationChangeMetadataJob(
    tracker = this
)

@Suppress("detekt.MayBeConst", "detekt.FunctionNaming")
class ConfigurationChangeMetadataJob(
    private val tracker: ScreenMetadataTracker,
) {

    private val metadataSphere = "O7"
    private val appResolution = "appResolution"

    suspend operator fun invoke() {
        val size = tracker.deviceInfoProvider
            .getDeviceInfo()
            .getScreenConfig()

        FelisErrorReporting.addMetadata(
            metadataSphere,
            appResolution,
            "${size.width}x${size.height}",
        )
    }
}
