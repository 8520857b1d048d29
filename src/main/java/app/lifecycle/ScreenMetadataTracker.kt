/*
 * Holds the device info provider, lifecycle coroutine scope and dispatcher; the metadata jobs read
 * the device info provider from it.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import app.ads.EnvironmentInfo2
import kotlinx.coroutines.CoroutineDispatcher

class ScreenMetadataTracker(
    val deviceInfoProvider: EnvironmentInfo2,
    val coroutineScope: LifecycleCoroutineScope,
    val dispatcher: CoroutineDispatcher,
)
