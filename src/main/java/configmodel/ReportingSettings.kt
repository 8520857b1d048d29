package configmodel

/**
 * Section of the remote config that Config hands out: the analytics groups that are enabled (all
 * of them when the list is missing).
 */
class ReportingSettings(val enabledGroups: List<String>? = null)
