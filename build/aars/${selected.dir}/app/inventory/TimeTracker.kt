package app.inventory

/**
 * Epoch-millisecond timestamps, where 0 means not recorded yet.
 */
class TimeTracker {
    var adLoadedTime: Long = 0
    var adShownTime: Long = 0
    var adFailedTime: Long = 0
    var pausedAt: Long = 0

    // Paused duration to add to a timestamp that was recorded before the pause, else 0
    fun computePausedDelta(trackedTs: Long, now: Long): Long {
        // Example: pausedAt 5000, now 8000, trackedTs 1000 gives 3000. A zero (unset) or
        // post-pause timestamp gets 0.
        return if (trackedTs >= 1 && trackedTs < pausedAt) {
            now - pausedAt
        } else {
            0
        }
    }
}
