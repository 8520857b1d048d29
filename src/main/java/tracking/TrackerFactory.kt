/*
 * An interface with a single member, whose signature ties a view, its activity, handler, lifecycle
 * and TrackedHost window to one TrackingSession.
 */
package tracking

import android.app.Activity
import android.os.Handler
import android.view.View
import viewability.TrackedHost
import viewability.TrackingSession

/**
 * Builds the trackers that watch [view] in [hostWindow].
 */
interface TrackerFactory {
    fun c(
        host: Activity,
        handler: Handler,
        lifecycleOwner: androidx.lifecycle.Lifecycle,
        view: View,
        hostWindow: TrackedHost,
    ): TrackingSession
}
