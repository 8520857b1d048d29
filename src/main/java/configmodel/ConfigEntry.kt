package configmodel

/**
 * An external app the remote config names (its "externalApps" list).
 */
class ConfigEntry(val packageName: String)
