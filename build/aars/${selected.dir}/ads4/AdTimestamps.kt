package ads4

/**
 * The four ad-lifecycle timestamps that drive the load/show state machines.
 * Each field is epoch milliseconds; a value of `0L` means the event has not happened
 * since the last reset.
 */
internal class AdTimestamps {
    var loadedAt: Long = 0L

    var dismissedAt: Long = 0L
    var failedAt: Long = 0L

    var pausedAt: Long = 0L

    /**
     * Returns how many milliseconds have passed from [pausedAt] to [now] when [timestamp]
     * was recorded before the pause, so that time can be shifted out of cooldown math.
     * Returns 0 otherwise.
     */
    fun elapsedSincePause(timestamp: Long, now: Long): Long {
        // Zero and times at or after the pause are not shifted. Example: pausedAt 10000, timestamp
        // 8000, now 15000 gives 5000.
        return if (timestamp in 1..<pausedAt) {
            now - pausedAt
        } else {
            0
        }
    }
}
