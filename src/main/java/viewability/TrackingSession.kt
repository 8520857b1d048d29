package viewability

import viewtracking.LifecycleTracker
import viewtracking.ScrollTracker
import viewtracking.WindowTracker

/**
 * The trackers that watch one view: its window, its host's lifecycle and its scrolling.
 */
class TrackingSession {
    var scrollTracker: ScrollTracker? = null
    var lifecycleTracker: LifecycleTracker? = null
    var windowTracker: WindowTracker? = null
}
