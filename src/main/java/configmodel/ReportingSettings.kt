package configmodel

/**
 * The "analytics" section of the remote config; a present group list without "performance" stops
 * the performance reports. With batching on, first-party events wait until ten are queued.
 */
class ReportingSettings(
    val enabledGroups: List<String>? = null,
    val isBatchingEnabled: Boolean = true,
    val configId: String? = null,
)
