package configmodel

/**
 * The "analytics" section of the remote config; a present group list without "performance" stops
 * the performance reports.
 */
class ReportingSettings(val enabledGroups: List<String>? = null)
