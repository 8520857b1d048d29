package analytics.firebase

/**
 * TrackerRepository provides the data used by the Firebase tracker
 */
interface TrackerRepository {
    fun getTrackerName(): String
    /**
     * Its result is compared with value; a difference refreshes the config.
     */
    fun normalizeValue(value: String): String
}
