/*
 * Stores whether the window is in multi-window mode as error-reporting metadata. The extension
 * wraps a MultiWindowModeInfo in a job, and each invocation reads isInMultiWindowMode at call
 * time, so the value reflects the mode when invoked rather than when built.
 */
package app.lifecycle

import com.ixtenix.felis.errorreporting.FelisErrorReporting
import windowmode.MultiWindowModeInfo

/**
 * Logs the metadata for onMultiWindowModeChanged()
 */
fun MultiWindowModeInfo.setMultiWindowModeMetadataJob() = MultiWindowMetadataJob(windowInfo = this)

@Suppress("detekt.MayBeConst", "detekt.FunctionNaming")
class MultiWindowMetadataJob(
    private val windowInfo: MultiWindowModeInfo,
) {

    private val metadataSphere = "O7"
    private val multiWindowMode = "multiWindowMode"

    suspend operator fun invoke() {
        FelisErrorReporting.addMetadata(
            metadataSphere,
            multiWindowMode,
            windowInfo.isInMultiWindowMode,
        )
    }
}
