package app.lifecycle

import advertising.info.TimedEnvironmentInfo
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds what the metadata jobs read: the resolution source and the coroutine scopes.
 */
class ScreenMetadataTracker(
    val deviceInfoProvider: TimedEnvironmentInfo,
    val coroutineScope: LifecycleCoroutineScope,
    val dispatcher: CoroutineDispatcher,
)
